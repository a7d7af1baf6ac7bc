/*
 * Runs a chess game on a SurfaceView whose Handler loop calls action() then paint() every
 * nTimeThred milliseconds while the surface exists. A move starts in moveStone(), which lifts the
 * piece, records any captured stone and installs a move animation as the main view. Completion
 * comes through arrive(), the BoardAnimation callback, which clears the main view, records and
 * saves the move, updates piece counts and the fifty-move counter, checks for game end and sets
 * nEvtState. With no event, popup or main view pending, action() reads nEvtState, passes the turn
 * and installs a new selection view. Saved games and undo rebuild the position by replaying vMoves
 * through fastPass().
 */
package com.galnovex.play;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.board.Board;
import com.galnovex.board.BoardAnimation;
import com.galnovex.board.MoveAct_Castling;
import com.galnovex.board.MoveAct_Enpasant;
import com.galnovex.board.MoveAct_Normal;
import com.galnovex.board.MoveWay;
import com.galnovex.board.Stone;
import com.galnovex.gamedata.PlayInfomation;
import com.galnovex.gamedata.Player;
import com.galnovex.gamedata.PlayerInfomation;
import com.galnovex.gamedata.Room;
import com.galnovex.gametree.GameTree;
import com.galnovex.gametree.NegaScout_Normal;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.playchessW.GameActivity;
import com.galnovex.playchessW.R;
import com.galnovex.playchessW.SmartChess;
import com.galnovex.util.BitmapMaker;
import com.galnovex.util.MFileSystem;
import com.galnovex.util.Resource;

import java.util.Enumeration;
import java.util.Vector;

////////////////////////////////////////////////////////////////////
/**
 * @GameView
 * @설	명 GameActivity의 View 및 기본 플레이 메소드 
 */
/////////////////////////////////////////////////////////////////////
public class GameView extends SurfaceView implements SurfaceHolder.Callback, Resource, BoardAnimation,View.OnClickListener{		
	
	/**
	 * Context kept for building the AlertDialogs that show results, the give-up prompt and the
	 * exit prompt.
	 */
	Context _context;
	
	/** 경기 세부사항 */
	public static final byte YOU_COM=0,YOU_YOU=1,COM_COM=2;
	/**
	 * Static, so one mode value is shared by every GameView; it decides whether games are saved,
	 * which dialogs appear and which result overlay is used.
	 */
	public static byte PLAY_TYPE=0;
	public byte GAMETYPE;
	/**
	 * Number of plies played; fastPass replays exactly this many entries of vMoves, and undo
	 * subtracts from it.
	 */
	public int nCurMoveCnt;
	/**
	 * Plies since the last pawn move or capture; arrive() ends the game as a draw when it reaches
	 * 100.
	 */
	public int nRule50Cnt;
	public int nPlayGameCnt;
	/**
	 * One of NEWGAME, CONTINUE, MOVE, GIVEUP or NONE; action() acts on it only when no event,
	 * popup or main view is pending.
	 */
	public int nEvtState;
	public Board board;
	public Player you,com_2;
	public Player  curPlayer,waitPlayer;
	public Player winner;
	/**
	 * Move being built for the side to move; initPlayers and changeTurn replace it with a fresh
	 * MoveWay, so a reference to the old move must be kept locally when the turn has already
	 * passed.
	 */
	public MoveWay oneMove;
	/**
	 * Played moves in order; saved after each move in vs-computer mode and replayed by fastPass
	 * for continue and undo.
	 */
	public Vector vMoves;
	public GameTree gameTree;
	/**
	 * bAskGiveup limits the low-piece give-up prompt to once per game and is cleared by
	 * initNewGame.
	 */
	public boolean bUndo,bAskGiveup;	
	/** 루프 핸들러 */
	LoopHandler mLoopHandler =  new LoopHandler();   	
	/** 이미지 리소스들 */
	public Resources mRes = null;
	public BitmapMaker[] imgClock;
	/** 화면 변수들 */
	public int CX,CY,nTypeImage;
	/**
	 * Milliseconds between loop ticks.
	 */
	int nTimeThred;	
	/**
	 * False while a move animates and true once players are set up or arrive() finishes; onClick
	 * requires it before opening the menu.
	 */
	public boolean bClickMenu;
	/** 버튼위젯 */
	ImageButton ibUndo,ibMenu;
	TextView tvloseCount,tvWinCount;
	ImageView ivResultWinner,ivResultText;
	/** 결과 다이얼로그 */
	Activity MyAct;
	AlertDialog.Builder builder;
	AlertDialog AdGiveUp,AdExit,AdResult;
	/** 게임 종류 */
	public final int NEWGAME=0,CONTINUE=1,MOVE=2,GIVEUP=3,NONE=-1;
	/** 서페이스 뷰 */	
	SurfaceHolder holder;
	/** 화면 효과들 */	
	private Viewable[] evtViewQueue;
	/**
	 * Popups form a stack; all are painted bottom to top, but only the top one acts and receives
	 * touches.
	 */
	private Viewable[] popViewStack;
	/**
	 * Effects are all acted on and painted every tick; nEffSeek counts the filled slots.
	 */
	private Viewable[] effViewArr;
	/** 화면 효과 컨트롤 변수 */
	private int nPopSeek;
	public int nEvtSeek;
	public int nEffSeek;
	private int nPopIdx;
	private static final byte MAX_EVENT_CNT = 5;
	private static final byte MAX_EFF_CNT = 5;
	private static final byte MAX_POPUP_CNT = 8;
	/**메인 뷰 */	
	private Viewable mainView;
	
	/**
	 * Message shown by MakeDialog; set by setResultDraw or setReult just before the dialog is
	 * built.
	 */
	String strResult="Result";
	
	/** 결과 다이얼로그 리소스들 */	
	LinearLayout linear;
	/**
	 * Index 0 is the vs-computer result overlay, index 1 the promotion overlay and index 2 the
	 * two-player result overlay.
	 */
	public FrameLayout[] result = new FrameLayout[3];
	

	/**
	 * Only the stalemate, fifty-move and piece-empty values are passed to setResultDraw.
	 */
	private static final int RESULT_WIN=0,RESULT_LOSE=1,RESULT_STALMATE=2,RESULT_FIFTYMOVE=3,RESULT_FIECEEMPTY=4; 

	/** 초기화 생성자 */	
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);         

		_context = context;
		// Registering the callback is what starts and stops the loop through surfaceCreated and
		// surfaceDestroyed.
		holder = getHolder();
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);		
		mRes = context.getResources();

		// Fixed capacities; the add methods print a message and drop the view when these arrays
		// are full.
		evtViewQueue = new Viewable[MAX_EVENT_CNT];
		popViewStack = new Viewable[MAX_POPUP_CNT];
		effViewArr = new Viewable[MAX_EFF_CNT];			
	}
	
	/** UI적 변수 설정  */
	public void setResultCount(TextView winCnt, TextView loseCnt){
		// These widgets must be set before the view is first sized, because init() starts a game
		// that writes the counts into them.
		tvWinCount = winCnt;
		tvloseCount = loseCnt;
	}	
	public void setResultTitle(ImageView resultCnt){
		ivResultWinner =resultCnt;
	}
	public void setActivity(Activity act){
		MyAct = act;
	}
	public void setButtonMenu(ImageButton button){
		// The view is its own listener; onClick tells the buttons apart by identity.
		ibMenu = button;
		ibMenu.setOnClickListener(this);
	}
	public void setButtonUndo(ImageButton button){
		ibUndo = button;
		ibUndo.setOnClickListener(this);
	}
	public void setFrameLayout(FrameLayout[] result, ImageView resultText){
		this.result =  result;
		ivResultText = resultText;
	}

	/** 플레이어 설정 */
	public void setPlayType(boolean bVsMode){
		// Two-player mode when bVsMode is true, otherwise human against computer.
		PLAY_TYPE = (bVsMode)? YOU_YOU:YOU_COM;
	}
	
	public void setPlayAiLevel(int level,int nSex ,int nVoice){		
		// Must run before the first onSizeChanged when no saved game exists, because initNewGame
		// reads com_2.
		com_2 = new Player(nSex,nVoice);				
		com_2.setLevel(level);	
	}	
	public void setImageType(int nTypeImage){
		this.nTypeImage =nTypeImage;		
	}
	
	/** 초기화 */
	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		// Every size change rebuilds the board and restarts or reloads the game through init().
		CX = getWidth() / 2;
		CY = getHeight() / 2;
		init();
	}

	/**
	 * YES starts a rematch on the current board; NO returns to SmartChess with CLEAR_TOP, finishes
	 * this activity and fades out. Both values of bDraw show the dialog.
	 */
	public void MakeDialog(boolean bDraw){
		builder = new AlertDialog.Builder(_context); 
		builder.setMessage(strResult);
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				initNewGame();
			}
		});	

		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {  
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MyAct.getApplicationContext(), SmartChess.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				MyAct.startActivity(intent);
				MyAct.finish();
				MyAct.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			}
		});
		AdResult = builder.create();
		if(bDraw)AdResult.show();
		else{
			AdResult.show();   
		}
	}

	public void init(){        
		nTimeThred=  50;

		/////////////////////////// 이미지 메이커 생성 ////////////////////////////
		imgClock = new BitmapMaker[10];
		
		for (int i = 0; i < imgClock.length; i++) {
			// Ten clock bitmaps decoded from GAME_CLOCK.
			imgClock[i] = new BitmapMaker(BitmapFactory.decodeResource(mRes,GAME_CLOCK[i]));        
		}
		// A 400 by 400 board centred on the view, using the selected board design.
		board = new Board(CX,CY,400,400,0,getResources(),Galnovex.sound.nSelectPan);
		//////////////////////// 알파,베타 서치 초기화 ////////////////////////////////
		gameTree = new NegaScout_Normal(board);
		vMoves = new Vector();
		
		// With no saved profile a default player at level 0 is used; otherwise the stored profile
		// becomes Room.you.
		if(!MFileSystem.isExistFile(PlayerInfomation.FILENAME_YOU)){ 
			Room.you=new Player(0,0);	
			Room.you.setLevel(0);
		}else{		
			PlayerInfomation.loadYou();
			Room.you=PlayerInfomation.you;
		}	
		
		///////////////////// 게임 분기 /////////////////////////
		if(PLAY_TYPE==YOU_COM&&MFileSystem.isExistFile(PlayInfomation.FILENAME_NORMALGAME)){			
			// A saved normal game takes priority against the computer; otherwise a fresh game starts.
			initContinueGame();
		}else{
			initNewGame();
		}
	}
	
	/**초기화부 */
	/// 기본 양 플레이어 및 버튼 초기화///
	public void initPlayClasses(Player com1, Player com2,boolean bPlayer1) {
		initPlayers(bPlayer1);
		board.initBoard(com1.nColor,com2.nColor);
	}
	/// 이어 하기 ///
	public void initContinueGame() {	
		// CONTINUE makes action() install a selection view without passing the turn, since
		// fastPass already leaves the turn with the correct side.
		nEvtState =CONTINUE;		
		nPlayGameCnt++;		
		// Loads the saved game record, which supplies the computer's voice, sex and level, who
		// moved first, the move count and the move list.
		PlayInfomation playInf = PlayInfomation.loadNormalPlay(board);		
		PlayerInfomation.loadYou();
		you = Room.you;	
		tvWinCount.setText(you.nWinCnt+"");
		tvloseCount.setText(you.nLoseCnt+"");
		com_2= new Player(playInf.nComSexIdx,playInf.nComVoiceIdx);
		com_2.setLevel(playInf.nComLv);
		Room.com=com_2;
		board.nImageType=Galnovex.sound.nSelectPan;	
		board.loadBoardImage((byte)Galnovex.sound.nSelectPan, CX, CY);
		board.loadStoneImage((byte)Galnovex.sound.nSelectStone);
		initPlayClasses(you,com_2,playInf.bYouFirst);

		nCurMoveCnt =playInf.nMoveCnt;
		// Reset before the replay because fastPass rebuilds the counter move by move.
		nRule50Cnt=0;
		// With zero saved moves vMoves keeps the empty vector created in init().
		if(nCurMoveCnt!=0){
			vMoves = playInf.vMoves;
			fastPass(vMoves,nCurMoveCnt);
		}		
	}
	
	/// 새 게임 ///
	public void initNewGame() {		
		// The human always plays WHITE and moves first in a new game; the profile is saved and,
		// against the computer, a new game record is written.
		nEvtState =NEWGAME;
		oneMove= new MoveWay();
		you = Room.you;
		tvWinCount.setText(you.nWinCnt+"");
		tvloseCount.setText(you.nLoseCnt+"");
		Room.com=com_2;
		Room.com.setLevel(com_2.nLevel);
		PlayerInfomation.saveYou(Room.you);
		initPlayClasses(you,com_2,true);
		// Clearing the history after initPlayClasses leaves the rematch with no moves to replay.
		vMoves.removeAllElements();
		if(PLAY_TYPE==YOU_COM)PlayInfomation.savePlayInf(com_2);
		winner=null;
		nPlayGameCnt++;				
		nCurMoveCnt=0;
		nRule50Cnt=0;
		bAskGiveup=false;
	}
	
	public void usebackBoardItem(int itemIdx){					
		////////////////// 플레이어/점수 계산 ///////////////
		int removeCnt=(itemIdx==0)?2:4;		
		for(int i=0;i<removeCnt;i++)vMoves.removeElementAt(vMoves.size()-1);
		nCurMoveCnt-=removeCnt;		
		// The WHITE side moves first, so this restores the original turn order before the
		// replay, which counts the fifty-move plies again from zero.
		initPlayClasses(you,com_2,(you.nColor==Stone.WHITE));
		nRule50Cnt=0;
		fastPass(vMoves, nCurMoveCnt);
	}	
	
	///////////////////////// 기본 플레이 메소드들 ////////////////////
	
	/** 턴 및 플레이어 */
	public void initPlayers(boolean bPlayer1) {
		// The WHITE side always moves first, so curPlayer and the board's current cursor go to
		// whichever player is WHITE.
		oneMove= new MoveWay();		
		if (bPlayer1) {
			you.initGame(Stone.WHITE);
			com_2.initGame(Stone.BLACK);
			board.curCur = board.youCur;
			board.waitCur = board.comCur;
			curPlayer = you;
			waitPlayer = com_2;
		}else{
			you.initGame(Stone.BLACK);
			com_2.initGame(Stone.WHITE);			
			board.curCur = board.comCur;
			board.waitCur = board.youCur;
			curPlayer = com_2;
			waitPlayer = you;
		}	
		bClickMenu = true;
	}
	
	/// 되감기 ///
	/** 시리얼 형태로 플레이 */	
	public void fastPass(Vector moveWays,int moveCnt) {		
		// Replays the first moveCnt moves without animation, or fewer if the list ends sooner,
		// applying each to the board, the piece counts, the cursor, the last-move mark and the
		// fifty-move counter before passing the turn.
		int nContinueCnt=0;
		Enumeration e = moveWays.elements();		
		while (e.hasMoreElements()&&nContinueCnt<moveCnt) {
			nContinueCnt++;
			MoveWay move = (MoveWay) e.nextElement();	
			move.moveStone.nMoveCnt++;
			switch (move.nType) {
			///// 일반 이동 //////
			case MoveWay.NORMAL:
				// The source is cleared before the piece lands; a piece already on the destination
				// is overwritten, and its capture is counted below from dieStone.
				board.stones[move.nSrcRow][move.nSrcCols] = null;                    
				board.registerStone(move.moveStone, move.nDesRow, move.nDesCols);
				break;
			///// 앙파상 이동 //////
			case MoveWay.ANPASANG:
				// The captured pawn stands on the mover's source row and destination column; for
				// example a pawn moving from (3,4) to (2,5) removes the piece at (3,5).
				board.stones[move.nSrcRow][move.nSrcCols] = null;
				board.registerStone(move.moveStone, move.nDesRow, move.nDesCols);
				board.stones[move.nSrcRow][move.nDesCols] = null;
				break;
			///// 캐스틀링 이동 //////
			case MoveWay.CASTLING_R:                
			case MoveWay.CASTLING_L:                
				board.stones[move.nSrcRow][move.nSrcCols] = null;
				board.registerStone(move.moveStone, move.nDesRow, move.nDesCols);
				int casRow = move.nSrcRow;
				// Castling moves the rook along with the king: CASTLING_L takes the rook from
				// column 0 and puts it just right of the king, CASTLING_R takes it from column 7 and
				// puts it just left. For example, a CASTLING_L king landing on column 2 puts the rook
				// on column 3, and a CASTLING_R king landing on column 6 puts the rook on column 5.
				int casCols = move.nType==MoveWay.CASTLING_L?0:7;
				int desRow = move.nSrcRow;
				int desCols =  move.nType==MoveWay.CASTLING_L?move.nDesCols + 1: move.nDesCols - 1;
				Stone rockStone = board.getStone(casRow,casCols);
				board.stones[casRow][casCols] = null;
				board.setStone(rockStone, desRow, desCols);
				break;
			///// 폰 승급 /////	
			case MoveWay.PROMOTION:					
				// The promoted piece, not the pawn, is placed on the destination.
				board.stones[move.nSrcRow][move.nSrcCols] = null;
				board.registerStone(move.promotionStone, move.nDesRow, move.nDesCols);
				break;
			///// 얻은 기물 복귀 ///// 
			case MoveWay.REVIVE:					  
				// A revived piece goes back on the source square and moves from the waiting side's
				// captured count to the mover's own count.
				board.registerStone(move.moveStone,move.nSrcRow,move.nSrcCols);					 
				waitPlayer.reduceObtainStone(move.moveStone.nType);
				curPlayer.addOwnStone(move.moveStone.nType);	
				break;
			}			
			// The mover's cursor follows the move before changeTurn swaps which cursor is current.
			board.curCur.nRow = move.nDesRow;
			board.curCur.nCols = move.nDesCols;
			board.setLastMove(move.nSrcRow, move.nDesRow, move.nDesCols);
			///// 규칙 50 카운트 /////
			if ((move.moveStone.nType != Stone.PAWN)&& (move.dieStone==null)) nRule50Cnt++;
			else nRule50Cnt=0;			
			// Counted before changeTurn, while curPlayer is still the side that made the capture.
			if (move.dieStone != null) {			
				waitPlayer.reduceOwnStone(move.dieStone.nType);
				curPlayer.addObtainStone(move.dieStone.nType);
			}		
			// Also records a board snapshot for the side now to move.
			changeTurn();
		}		
	}

	/////////////////////// End Process ///////////////////////////
	/** 무승부 처리 */
	public void setResultDraw(int resultType){
		// An unknown resultType leaves strResult as it was.
		switch(resultType){
		case RESULT_STALMATE: strResult="STALEMATE\n The Game is Draw.\nDo you want rematch?"; break;
		case RESULT_FIFTYMOVE: strResult="FIFTY MOVE\n The Game is Draw.\nDo you want rematch?";; break;
		case RESULT_FIECEEMPTY:  strResult="FIECE EMPTY\n The Game is Draw.\nDo you want rematch?";; break;
		}	
		// A finished game is not offered for continuing; only vs-computer games are saved.
		if(PLAY_TYPE==YOU_COM)PlayInfomation.deletePlayInf();
		
		MakeDialog(true);
	}
	
	public void setReult(Player winer){

		// Against the computer the result updates and saves the human's win or loss count; in
		// two-player mode it only picks which player is named.
		winner = winer;

		// Deleting the saved game makes the next init() start a new game. The saved game and the
		// win and loss counts belong to vs-computer mode only.
		if(PLAY_TYPE==YOU_COM){
			PlayInfomation.deletePlayInf();
			// Setting result[0] to GONE also lets onClick open the menu regardless of turn.
			result[0].setVisibility(View.GONE);
			if(winner==you){
				Room.you.nWinCnt++;
				PlayerInfomation.saveYou(Room.you);
			}else{
				Room.you.nLoseCnt++;
				PlayerInfomation.saveYou(Room.you);
			}
			if(winner==you)  strResult="You win! \n Do you want rematch?";
			else strResult="You lose \n Do you want rematch?";
			MakeDialog(false);	
		}else{
			result[2].setVisibility(View.GONE);
			if(winner==you) strResult="PLAYER1 win! \n Do you want rematch?";
			else strResult="PLAYER2 win! \n Do you want rematch?";
			MakeDialog(false);	
		}	
	}	
	
	/////////////////////////////////////////////////////////////////
	//////////////////////// Board Animation ////////////////////////	
	//////////////////////////////////////////////////////////////////	
		
	/** 스톤 이동 */
	@Override
	public void moveStone(MoveWay option) {	
		// Blocks the menu until arrive() sets it back.
		bClickMenu=false;
		// The piece is lifted into option.moveStone, and its square emptied, before the animation
		// starts; the source square must hold a piece.
		option.moveStone = board.stones[option.nSrcRow][option.nSrcCols];
		board.stones[option.nSrcRow][option.nSrcCols] = null;
		switch (option.nType) {
		///// 일반 이동/////
		case MoveWay.NORMAL:
			// The piece on the destination, or null, becomes the capture.
			option.dieStone = board.getStone(option.nDesRow, option.nDesCols);
			// While a main view is set, paint() stops drawing the board's pieces itself and
			// action() does not advance nEvtState.
			setView(new MoveAct_Normal(this, board, option));
			break;
		///// 앙파상 이동 /////
		case MoveWay.ANPASANG:
			// En passant captures beside the source, at the destination column.
			option.dieStone = board.getStone(option.nSrcRow, option.nDesCols);
			setView(new MoveAct_Enpasant(this, board, option));
			break;
		///// 캐스틀링 이동 /////
		case MoveWay.CASTLING_R:
		case MoveWay.CASTLING_L:
			// Castling never captures.
			option.dieStone = null;
			setView(new MoveAct_Castling(this, board, option));
			break;
		///// 프로모션 이동 /////
		case MoveWay.PROMOTION:
			option.dieStone = board.getStone(option.nDesRow, option.nDesCols);
			setView(new MoveAct_Normal(this, board, option));
			break;
		}
	}
	
	/////////////////////////////////////////////////////////////////////
	//////////////////////Promotion  소스- YOU, COM ///////////////////
	//////////////////////////////////////////////////////////////////////
	/** 폰 승격 */	
	/// Com to You Promotion ///
	public void promotion(int nRow, int nCols, byte promotionType){
		
		// The pawn is replaced by promotionType in the owner's piece counts. Setting
		// nType to PROMOTION and bPormote stops arrive() from asking for the choice again.
		Stone tStone = board.stones[nRow][nCols];
		board.stones[nRow][nCols] = null;		
		curPlayer.reduceOwnStone(Stone.PAWN);
		curPlayer.addOwnStone(promotionType);		
		// The new piece keeps the pawn's colour and side flag.
		Stone promotion =Stone.createStone(promotionType, tStone.nColor,tStone.bYour, true); 
		// Stored in the move so that fastPass can replay it as a PROMOTION with this piece.
		oneMove.setPoromotionStone(promotion);		
		board.registerStone(promotion,  nRow,nCols);		
		oneMove.nType = MoveWay.PROMOTION;    
		oneMove.bPormote = true;
		
		Galnovex.sound.playSound(SOUND_PROMOTION);
		
	}
	
	/// You to You Promotion ///
	// The turn has already passed when the player chooses, so the promoting side is waitPlayer,
	// and the field oneMove already belongs to the next player: the promoted move is kept local.
	public void promotion(MoveWay way ,int nRow, int nCols, byte promotionType){

		MoveWay oneMove=way;		
		Stone tStone = board.stones[nRow][nCols];
		board.stones[nRow][nCols]=null;		
		// Counts change on waitPlayer because the promoting side already handed over the turn.
		waitPlayer.reduceOwnStone(Stone.PAWN);
		waitPlayer.addOwnStone(promotionType);		
		Stone promotion =Stone.createStone(promotionType, tStone.nColor,tStone.bYour, true); 
		oneMove.setPoromotionStone(promotion);		
		board.registerStone(promotion, nRow,nCols);		
		oneMove.nType = MoveWay.PROMOTION;            
		oneMove.bPormote = true;
		
		Galnovex.sound.playSound(SOUND_PROMOTION);
	}	
	
	/////////////////////////////////////////////////////////////////////
	//////////////////////After Move Process ///////////////////////////
	//////////////////////////////////////////////////////////////////////
	/** 도착 경우*/
	@Override
	public void arrive() {		
		// Clearing the main view lets action() resume once this method sets nEvtState.
		setView(null);
		boolean isYouLowStone=false,isComLowStone=false;
		
		// 유저 or 프로모션 처리//
		if (oneMove.nType == MoveWay.PROMOTION&&!oneMove.bPormote) {
			switch(PLAY_TYPE){
			// A computer promotion is resolved at once as a QUEEN. For a human player the move is
			// handed to GameActivity with the promotion overlay, and the method returns before the
			// move is counted, saved or checked for game end. The turn passes at once, as after
			// any move, so the promoting side is waitPlayer when the choice comes back. In
			// two-player mode both players choose, and arrive(MoveWay) records the move.
			case YOU_YOU:
			case YOU_COM:if(PLAY_TYPE==YOU_COM&&curPlayer==com_2) promotion(oneMove.nDesRow, oneMove.nDesCols,Stone.QUEEN); else{ GameActivity.setMoveWay(oneMove); result[1].setVisibility(View.VISIBLE); addEvtView(new EvtView_Promotion(this,oneMove.nDesRow,oneMove.nDesCols));nEvtState=MOVE;return;} break;
			case COM_COM:promotion(oneMove.nDesRow, oneMove.nDesCols,Stone.QUEEN); break;
			}
		}

		// 각기물 카운트 증가 //
		switch (oneMove.nType) {
		case MoveWay.NORMAL:
		case MoveWay.ANPASANG:
		case MoveWay.CASTLING_R:
		case MoveWay.CASTLING_L:
			break;
		case MoveWay.PROMOTION:break;        
		case MoveWay.REVIVE:					  
			waitPlayer.reduceObtainStone(oneMove.moveStone.nType);
			curPlayer.addOwnStone(oneMove.moveStone.nType);	
			break;
		}		
		
		nCurMoveCnt++;		
		board.setLastMove(oneMove.nSrcRow, oneMove.nDesRow,oneMove.nDesCols);		
		vMoves.addElement(oneMove);
		// Moves are saved after each ply only when a computer side plays.
		if(PLAY_TYPE!=YOU_YOU){
			PlayInfomation.saveMoveInf(nCurMoveCnt, 1000,PLAY_TYPE);	
			PlayInfomation.saveMoves(PlayInfomation.FILENAME_MOVE, vMoves,nCurMoveCnt);	
		}
		
		// 규칙 반-50 확인
		oneMove.moveStone.nMoveCnt++;
		// curPlayer is still the side that moved, since the turn passes later in action() under
		// the MOVE state.
		if (oneMove.dieStone != null) {	 
			waitPlayer.reduceOwnStone(oneMove.dieStone.nType);
			curPlayer.addObtainStone(oneMove.dieStone.nType);
		}            
		// The counter counts plies with neither a pawn move nor a capture, and any pawn move or
		// capture resets it to 0. Fifty moves of each side are 100 plies.
		if ((oneMove.moveStone.nType != Stone.PAWN) && (oneMove.dieStone==null)) nRule50Cnt++;
		else nRule50Cnt=0;
		
		// Low-piece flags feed both the piece-empty draw and the give-up prompt.
		isYouLowStone = Room.you.checkLowStoneCnt();
		isComLowStone = Room.com.checkLowStoneCnt();	
		
		// 게임 종료 확인
		if(isGameEnd(isYouLowStone,isComLowStone)){
			nEvtState =NONE;
		}else{// 양쪽 기물 카운트 확인 및 진행 속행 재개
			// The give-up prompt comes only when the human alone is low; when both sides are low
			// the game has already ended in a draw.
			if(!bAskGiveup&&isYouLowStone){					
				nEvtState = GIVEUP;
				bAskGiveup =true;
			}else	nEvtState = MOVE;
			bClickMenu = true;
		}	

	}


	/** 도착 경우*/
	// After a human promotion the turn has already passed: the promoting side is waitPlayer, and the
	// move is kept local so the next player's oneMove stays its own.
	public void arrive(MoveWay way) {
		MoveWay oneMove = way;
		boolean isYouLowStone=false,isComLowStone=false;
		// 각기물 카운트 증가 //
		switch (oneMove.nType) {
		case MoveWay.NORMAL:
		case MoveWay.ANPASANG:
		case MoveWay.CASTLING_R:
		case MoveWay.CASTLING_L:
			break;       
		case MoveWay.REVIVE:					  
			waitPlayer.reduceObtainStone(oneMove.moveStone.nType);
			curPlayer.addOwnStone(oneMove.moveStone.nType);	
			break;
		}
		
		// Recorded and saved the same way as in arrive().
		nCurMoveCnt++;		
		board.setLastMove(oneMove.nSrcRow, oneMove.nDesRow,oneMove.nDesCols);		
		vMoves.addElement(oneMove);
		if(PLAY_TYPE!=YOU_YOU){
			PlayInfomation.saveMoveInf(nCurMoveCnt, 1000,PLAY_TYPE);				
			PlayInfomation.saveMoves(PlayInfomation.FILENAME_MOVE, vMoves,nCurMoveCnt);		
		}
		// 규칙 반-50 확인
		oneMove.moveStone.nMoveCnt++;
		// The roles are reversed because the turn has passed: the capturing side is waitPlayer and
		// the loser of the piece is curPlayer.
		if (oneMove.dieStone != null) {	 
			curPlayer.reduceOwnStone(oneMove.dieStone.nType);
			waitPlayer.addObtainStone(oneMove.dieStone.nType);
		}            
		if ((oneMove.moveStone.nType != Stone.PAWN) && (oneMove.dieStone==null)) nRule50Cnt++;
		else nRule50Cnt=0;
		
		isYouLowStone = Room.you.checkLowStoneCnt();
		isComLowStone = Room.com.checkLowStoneCnt();	
		
		// 게임 종료 확인
		if(isMyGameEnd(isYouLowStone,isComLowStone)){
			nEvtState =NONE;
		}else{// 양쪽 기물 카운트 확인 및 진행 속행 재개
			
			if(!bAskGiveup&&isYouLowStone){					
				nEvtState = GIVEUP;
				bAskGiveup =true;
			}else	nEvtState = MOVE;
			bClickMenu = true;
		}	
	}

	/////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////// 이벤트 처리 부분 ///////////////////////////////////////
	////////////////////////// Key / Touch Event ///////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////
  
	/** 포인터 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the front event first, then to the top popup, and to the main view only
		// when neither is pending; false is returned when an event or popup took the touch.
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (nEvtSeek > 0) {                                      // 이벤트  
			evtViewQueue[0].pointer(x, y);      
			return false;
		} else if (nPopSeek > 0) {                                 // 팝업        
			popViewStack[nPopSeek - 1].pointer(x, y);
			return false;
		}     
		if (mainView != null) mainView.pointer(x, y);             // 메인뷰                
		
		return true;
	}

	public void action() {                        // 이벤트 처리 부분           
		// Events, popups and effects act on every tick, but the main view and the state machine
		// below run only when no event or popup is pending.
		if (nEvtSeek > 0) {                           // 이벤트             
			evtViewQueue[0].action();
		}
		if (nPopSeek > 0) {                             // 팝업             
			popViewStack[nPopSeek - 1].action();
		}                
		for (int i = 0; i < nEffSeek; i++) {         // 효과             
			effViewArr[i].action();
		}	
		if (nEvtSeek <= 0 && nPopSeek <= 0) {            //  이벤트,팝업 쌓이지 않은경우                     
			if (mainView != null) mainView.action();                                              
			if(getCurrentView()==null){
				switch(nEvtState){
				// A new or continued game starts with the current side selecting, without passing
				// the turn.
				case NEWGAME: case CONTINUE:      setView(new View_SelectStone(this)); break;                    
				// After a finished move the turn passes before the next side selects.
				case MOVE:    changeTurn();           setView(new View_SelectStone(this)); break;	
				case GIVEUP:
					// Set to MOVE first, so declining the prompt lets the next tick pass the turn
					// as after any move.
					nEvtState=MOVE;
					///////////////////// AI 게임 //////////////////////////////
					if(PLAY_TYPE==YOU_YOU){
						changeTurn();
						setView(new View_SelectStone(this));	
						break;
					}else if(PLAY_TYPE==YOU_COM){
						// This pending event keeps action() from advancing until NO removes it.
						addEvtView(new EvtView_Promotion(this,oneMove.nDesRow,oneMove.nDesCols));
						builder = new AlertDialog.Builder(_context); 
						builder.setMessage("not enough Chess piece. \n Want to Give up? \n (Give up to defeat when processed)");
						builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int which) {	
								// Giving up counts a loss, deletes the saved game and returns to
								// SmartChess.
								Room.you.nLoseCnt++;
								PlayerInfomation.saveYou(Room.you);
								PlayInfomation.deletePlayInf();
								Intent intent = new Intent(MyAct.getApplicationContext(), SmartChess.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								MyAct.startActivity(intent);
								MyAct.finish();
								MyAct.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
								return;
							}
						});
						builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {  
							public void onClick(DialogInterface dialog, int which) {
								removeEvtView();
								return;
							}
						});
						AdGiveUp = builder.create();
						AdGiveUp.show();		
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * Game-end test for when the turn has already passed. waitPlayer==com_2 is then true exactly
	 * when the human is about to move, matching isGameEnd's waitPlayer==you before the turn
	 * passes. A check with a mate result is checkmate and ends the game; a check alone adds a
	 * check event and play continues. A mate result without check is a stalemate. Otherwise the
	 * game ends only when both sides are low on pieces or nRule50Cnt reaches 100.
	 */
	public boolean isMyGameEnd(boolean isYouLowStone,boolean isComLowStone){
		
		//체크,메이트 확인
		if(board.isCheck(waitPlayer==com_2)){
			BitmapMaker back = new BitmapMaker(BitmapFactory.decodeResource(mRes, R.drawable.popup), CX, CY, BitmapMaker.CENTER, BitmapMaker.CENTER);              		
			if(board.isMate(waitPlayer==com_2)){
				if(curPlayer==com_2)  ivResultText.setBackgroundResource(R.drawable.win_text);
				else  ivResultText.setBackgroundResource(R.drawable.lose_text);
				if(PLAY_TYPE==YOU_YOU) {
					// In two-player mode the win or lose text is hidden and the two-player overlay
					// is shown.
					ivResultText.setVisibility(View.INVISIBLE);
					result[2].setVisibility(View.VISIBLE);
				}else{
					result[0].setVisibility(View.VISIBLE);		
				}
				// The turn has already passed, so the winner is the waiting side.
				addEvtView(new EvtView_CheckMate(this,waitPlayer));		
				return true;
			}			
			BitmapMaker img = new BitmapMaker(BitmapFactory.decodeResource(mRes, R.drawable.check), CX, CY, BitmapMaker.CENTER, BitmapMaker.CENTER);               
			addEvtView(new EvtView_Check(this,curPlayer,img,back));
		}else if(board.isMate(waitPlayer==com_2)){
			setResultDraw(RESULT_STALMATE);
			return true;
		}		
		// 게임 결과 확인;
		if(isYouLowStone&&isComLowStone){	setResultDraw(RESULT_FIECEEMPTY); return true;}
		else if(nRule50Cnt >= 100){ setResultDraw(RESULT_FIFTYMOVE); return true;}else return false;
		
	}

	/**
	 * Same checks as isMyGameEnd, used before the turn passes: waitPlayer is the side about to
	 * move, and the mover, curPlayer, is named as the winner on checkmate.
	 */
	public boolean isGameEnd(boolean isYouLowStone,boolean isComLowStone){
		//체크,메이트 확인
		if(board.isCheck(waitPlayer==you)){
			BitmapMaker back = new BitmapMaker(BitmapFactory.decodeResource(mRes, R.drawable.popup), CX, CY, BitmapMaker.CENTER, BitmapMaker.CENTER);              		
			if(board.isMate(waitPlayer==you)){
				if(curPlayer==you)  ivResultText.setBackgroundResource(R.drawable.win_text);
				else  ivResultText.setBackgroundResource(R.drawable.lose_text);
				if(PLAY_TYPE==YOU_YOU) {
					result[2].setVisibility(View.VISIBLE);
				}else{
					result[0].setVisibility(View.VISIBLE);		
				}
				addEvtView(new EvtView_CheckMate(this,curPlayer));		
				return true;
			}			
			BitmapMaker img = new BitmapMaker(BitmapFactory.decodeResource(mRes, R.drawable.check), CX, CY, BitmapMaker.CENTER, BitmapMaker.CENTER);               
			addEvtView(new EvtView_Check(this,curPlayer,img,back));
		}else if(board.isMate(waitPlayer==you)){
			setResultDraw(RESULT_STALMATE);
			return true;
		}		
		if(isYouLowStone&&isComLowStone){	setResultDraw(RESULT_FIECEEMPTY); return true;}
		else if(nRule50Cnt >= 100){ setResultDraw(RESULT_FIFTYMOVE); return true;}else return false;
	}

	public void remove() {}
	/** 키보드 */
	public boolean baseKeyEvent(int keyCode, int trueKeyCode) {
		return false;
	}
	/** 턴 변화 */
	public void changeTurn() {
		// The moving side's move count is incremented before the roles and board cursors swap.
		oneMove= new MoveWay();
		curPlayer.nMoveCnt++;
		if (curPlayer == you) {
			curPlayer = com_2;
			waitPlayer = you;
			board.curCur = board.comCur;
			board.waitCur = board.youCur;
		} else {
			curPlayer = you;
			waitPlayer = com_2;
			board.curCur = board.youCur;
			board.waitCur = board.comCur;
		}
		board.recordOneBoard(curPlayer==you);
	}
	/** 컴퓨터 이동 */
	public void setAImove() {
		// Takes the best move at the computer's level, points the current cursor at its
		// destination and starts its animation.
		MoveWay way = gameTree.getBestWay(false,com_2.nLevel);
		oneMove = way;
		board.curCur.nRow = way.nDesRow;
		board.curCur.nCols = way.nDesCols;
		moveStone(oneMove);
	}
	/** 뷰 페인트 */
	public void paint() {
		// Layers are drawn back to front: background, board, pieces (only when no main view is
		// set), main view, effects, popups from bottom to top, and finally the front event.
		Canvas g = holder.lockCanvas(null);
		/////////////////////////////////////////////////////////////////
		/////////////////////////////// 판부분 ///////////////////////////
		/////////////////////////////////////////////////////////////////
		Paint pBlack = new Paint(Paint.ANTI_ALIAS_FLAG);
		pBlack.setColor(0xFF000000);
		g.drawRect(0, 0, getWidth()-10, getHeight()-10, pBlack);   		    

		board.drawBoard(g);                                          // 판 그림
		if(getCurrentView()==null)    board.drawBoardStones(g);
		/////////////////////////////////////////////////////////////////
		/////////////////////////////// 효과부분 //////////////////////////
		/////////////////////////////////////////////////////////////////
		if (mainView != null) mainView.paint(g);                         // 메인        
		for(int i = 0; i < nEffSeek; i++)            
			effViewArr[i].paint(g);                                         // 효과        

		/////////////////////////////////////////////////////////////////   
		/////////////////////////////// 창부분 ///////////////////////////                 
		if (nPopSeek > 0) {                               // 팝업       
			for (int i = 0; i < nPopSeek; i++) {
				popViewStack[i].paint(g);
			}
		}
		/////////////////////////////////////////////////////////////////
		/////////////////////////////// 이벤트부분 /////////////////////////      
		if (nEvtSeek > 0)                        // 이벤트        
			evtViewQueue[0].paint(g);
		holder.unlockCanvasAndPost(g); 
	}

	/** 업데이터 */
	public void loop() {
		// Queues the next tick before doing this tick's work, so the delay runs while the work is
		// done.
		mLoopHandler.sleep(nTimeThred);
		action();
		paint();
	}
	
	/**//////////////////////////////////////////////////////////////
	//////////////////////// 이벤트 processing ////////////////////////
	////////////////////////////////////////////////////////////////*/
	/** 현재 뷰 */
	public Viewable getCurrentView() {
		return mainView;
	}
	/** 이펙트 */
	public void addEffView(Viewable effView) {
		// At most five effects; extra ones are dropped after a printed message.
		if (nEffSeek == effViewArr.length) System.out.println("Event Arr overflow!!!");
		else effViewArr[nEffSeek++] = effView;
	}
	/** 이펙트 전부 제거*/
	public void removeAllEffView() {
		nEffSeek = 0;
		for (int i = 0; i < effViewArr.length; i++) {
			effViewArr[i] = null;
		}
	}
	/** 이펙트 개별 제거*/
	public void removeEffView(Viewable effView) {        
		// Found by identity; later effects shift left to keep the filled slots contiguous, and an
		// effect that is not found changes nothing.
		for (int i = 0; i < effViewArr.length; i++) {
			if (effViewArr[i] == effView) {
				nEffSeek--;
				effViewArr[i] = null;                
				for (int k = i + 1; k < effViewArr.length; k++)effViewArr[k-1] = effViewArr[k];
				effViewArr[effViewArr.length-1] = null;
				break;
			}
		}
	}
	/** 이벤트 추가 */
	public void addEvtView(Viewable evtView) {        
		// At most five queued events; extra ones are dropped after a printed message.
		if(nEvtSeek == evtViewQueue.length) System.out.println("Event queue overflow!!!");
		else evtViewQueue[nEvtSeek++] = evtView;
	}
	/** 이벤트 제거 */
	public void removeEvtView() {
		// Shifting left drops the front event; only index 0 is ever read, so leftover copies in
		// later slots are not used.
		if (nEvtSeek > 0) {
			for (int i = 0; i < evtViewQueue.length-1; i++) evtViewQueue[i] = evtViewQueue[i + 1];
			nEvtSeek--;             
		}
		System.gc();
	}
	/** 팝업 추가 */
	public void addPopView(Viewable popView) {
		// At most eight popups.
		if (nPopSeek == MAX_POPUP_CNT) System.out.println("Popview is overflow!");
		else popViewStack[nPopSeek++] = popView;
	}
	/** 팝업 삭제 */
	public void removePopView() {
		if (nPopSeek == 0) System.out.println("Popview is empty!");
		else popViewStack[--nPopSeek] = null;
	}
	/** 팝업 전부 삭제*/
	public void removeAllPopView() {
		nPopSeek = 0;
		for (int i = 0; i < popViewStack.length; i++) {
			popViewStack[i] = null;
		}
	}
	/** 메인뷰 변화 */
	public void setView(Viewable view) {        
		// Null hands control back to the state machine in action().
		mainView = view;
		System.out.println("========="+view);
	}
	/////////////////////////////////////////////////////////////////////
	////////////////////// Loop Thread///////////////////////////////////
	//////////////////////////////////////////////////////////////////////
	class LoopHandler extends Handler {
		Context Mcontext;
		private boolean bStop;                
		
		public void setContext(Context context) {        
			Mcontext = context;
		}               
		@Override
		public void handleMessage(Message msg) {
			if (bStop == false) loop();                
			super.handleMessage(msg);
		}                
		private void sleep(long delay) {                
			// Removing any pending tick first keeps at most one message queued, so calling start()
			// while a tick is pending does not double the rate.
			removeMessages(0);                
			sendMessageDelayed(obtainMessage(0), delay);
		}                
		private void stop() {bStop = true;}
		private void start() {
			bStop = false;                
			loop();
		}
	}     
	/////////////////////////////////////////////////////////////////
	//////////////////////////// 서페이스뷰 ///////////////////////////////
	//////////////////////////////////////////////////////////////////    
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Runs one tick at once, which begins the chain of delayed ticks.
		mLoopHandler.start();
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next queued message then skips loop(), ending the chain.
		mLoopHandler.stop();
	}
	
	public void initStones(){
		// Returns the moving piece and every warned piece to the resting state, then clears the
		// board's markings before an undo.
		if (oneMove.moveStone != null) oneMove.moveStone.setState(Stone.S_STAY);
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				if (board.stones[r][c] != null) {
					if (board.stones[r][c].bWarnSign){
						board.stones[r][c].setState(Stone.S_STAY);
						board.stones[r][c].bWarnSign = false;
					}
				}				
			}
		}	
		board.clearProperty();		
	}

	@Override
	public void onClick(View view) {
		if(view==ibUndo){
			Galnovex.sound.playSound(SOUND_MENU);
			// Undo needs at least two plies and is refused while the computer is to move. The
			// order is: reset piece states, install a fresh selection view, drop the top popup,
			// then rebuild the position.
			if(nCurMoveCnt>=2&&(!(PLAY_TYPE==YOU_COM&&curPlayer==com_2))){
			initStones();			
			setView(new View_SelectStone(this));	
			removePopView();
            usebackBoardItem(0);            
			}
		}else if(view==ibMenu&&(curPlayer==you&&bClickMenu&&result[0].getVisibility()==View.INVISIBLE
				||result[0].getVisibility()==View.GONE)){
			Galnovex.sound.playSound(SOUND_MENU);
			builder = new AlertDialog.Builder(_context);  
			if(PLAY_TYPE==YOU_YOU)builder.setMessage("Do you want to exit the game?");
			else if(PLAY_TYPE==YOU_COM)builder.setMessage("Do you want to exit the game? \n At the exit the game in single mode, 1 Lose will be added.");			
			
			builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {	
					// Leaving a vs-computer game counts as a loss and deletes the saved game; in
					// two-player mode the app simply returns to SmartChess.
					if(PLAY_TYPE==YOU_COM){
						PlayInfomation.deletePlayInf();			
						Room.you.nLoseCnt++;
						PlayerInfomation.saveYou(Room.you);
					}
					Intent intent = new Intent(MyAct.getApplicationContext(), SmartChess.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					MyAct.startActivity(intent);
					MyAct.finish();
					MyAct.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
				}
			});
			builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {  
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			
			AdExit = builder.create();
			AdExit.show();
		}
	}
}
