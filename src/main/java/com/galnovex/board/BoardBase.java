package com.galnovex.board;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnovex.playchessW.Galnovex;
import com.galnovex.playchessW.R;
import com.galnovex.util.BitmapMaker;
import com.galnovex.util.Resource;

import java.util.Hashtable;

/**
 * Holds the 8x8 stone and marker grids, both indexed [row][col], plus the board metrics. The
 * metrics are static, so the last board constructed sets them for every static helper and every
 * cursor.
 */
public class BoardBase implements Resource {
	
	/** 체스판 열 개수 **/
	public static final byte COLS = 8;
	/** 체스판 행 개수 **/
	public static final byte ROW = 8;
	/** 보드판 중심 X좌표 **/
	public int CENTER_X;
	/** 보드판 중심 Y좌표 **/
	public int CENTER_Y;
	/** 이동 가능 표시 깜빡임 프레임 **/
	protected int nWayFrame;
	/** 체스 보드판 첫 칸 기준 X좌표 **/
	public static int STAN_X;
	/** 체스 보드판 첫 칸 기준 Y좌표 **/
	public static int STAN_Y;
	
	/** 스톤 종류별 Y좌표 보정값 **/
	public byte[] nStonesCorrectY = {10, 10, 9, 9, 9, 8};
	/** 리소스 객체 **/
	public Resources mRes = null;
	/** 칸 속성  **/
	public final static byte PROPERTY_NONE = 0;
	public final static byte PROPERTY_3REPEAT = 1;
	public final static byte PROPERTY_POSSIBLE = 2;
	public final static byte PROPERTY_ATTACK = 3;
	public int[][] aProperty;
	public int nImageType;
	
	/** 보드판 스테이스 이미지 가로 길이 **/
	public static int BLOCK_WIDTH;
	/** 보드판 스테이스 이미지 세로 길이 **/
	public static int BLOCK_HEIGTH;
	/** 스테이스 객체 **/
	public Stone[][] stones;
	/** 스테이스 이미지 객체 **/
	public BitmapMaker[] imgStones;
	/** 이미지 스테이스 쉐도우 객체 **/
	private BitmapMaker[] imgShadow;
	/** 이미지 보드판 객체 **/
	private BitmapMaker imgBoard;
	
	private BitmapMaker imgBackGround;
	/** 이미지 스테이스 커서 객체 **/
	public BoardCursor youCur,comCur,curCur,waitCur;
	/** 이미지 스테이스 커서 배열객체 **/
	private BitmapMaker[] imgBoardCurYou,imgBoardCurCom;
	
	/** 이미지 way 포인트  객체 **/
	private BitmapMaker imgWayPoint,imgNotWayPoint;
	
	private Bitmap[] imgLine;
	public Hashtable table;

	/**
	 * <p>생성자
	 * @param  x 
	 * @param  y 
	 * @param  w
	 * @param  h
	 * @param  gap
	 *  
	 */
	public BoardBase(int x, int y, int w, int h, int gap, 
					 Resources res, int ImgIdx) {	
		mRes = res;
		// This must run before the cursors are built, because they read BLOCK_WIDTH.
		setBoardSize(x, y, w, h, gap);	// 보드 크기 설정
		nImageType = ImgIdx;
		loadBoardImage((byte)nImageType, x, y);		// 이미지 생성
		// Galnovex.sound.nSelectStone must be 0 to 2, the row count of the Y correction table in
		// loadStoneImage.
		loadStoneImage((byte)Galnovex.sound.nSelectStone); // 이미지 생성
		
		// 이미지 스테이크 쉐도우 생성
		imgShadow = new BitmapMaker[6];
		for(int i=0; i<6; i++) {
			imgShadow[i] = new BitmapMaker(
				BitmapFactory.decodeResource(mRes, GAME_STONE_SHADOW[i]));
		}
		
		// 내 이미지커서 생성
		imgBoardCurYou = new BitmapMaker[4];
		for( int i=0;i<4;i++){			
			imgBoardCurYou[i] = new BitmapMaker(BitmapFactory.decodeResource(mRes, GAME_MY_CURSOR[i]));
		}
		// 상대편 이미지커서 생성
		imgBoardCurCom = new BitmapMaker[4];
		for( int i=0;i<4;i++){			
			imgBoardCurCom[i] = new BitmapMaker(BitmapFactory.decodeResource(mRes, GAME_YOU_CURSOR[i]));
		}
		
		// 이동포인트 이미지 생성
		imgWayPoint = new BitmapMaker(BitmapFactory.decodeResource(mRes, R.drawable.waypoint));
		// 이동불가 표식
		imgNotWayPoint = new BitmapMaker(BitmapFactory.decodeResource(mRes, R.drawable.notwaypoint));

		// 커서 생성
		youCur = new BoardCursor(imgBoardCurYou, BLOCK_WIDTH, 6, 4);
		comCur = new BoardCursor(imgBoardCurCom, BLOCK_WIDTH, 1, 4);
		
		imgBackGround = (new BitmapMaker(
			BitmapFactory.decodeResource(mRes, R.drawable.titlebg), x, y, BitmapMaker.CENTER, BitmapMaker.CENTER));
		imgLine = new Bitmap[2];
		imgLine[0] = BitmapFactory.decodeResource(mRes, R.drawable.title_left_line);
		imgLine[1] = BitmapFactory.decodeResource(mRes, R.drawable.title_right_line);
		
		stones = new Stone[COLS][ROW];
		aProperty = new int[COLS][ROW];
		table = new Hashtable();
		
	}

	/**
	 * Rounds to the nearest column anchor instead of truncating. With BLOCK_WIDTH 56, an offset of
	 * 90 gives 1, plus 1 because 34 > 28, so column 2. Returns -1 outside 0..7.
	 */
	public static int getPointerCols(int x){
		int nPointer = x-STAN_X;		
		int nCols = (nPointer)/BLOCK_WIDTH;
		nCols += (nPointer%BLOCK_WIDTH)>(BLOCK_WIDTH/2) ? 1:0;
	
		if( nCols >= 0 && nCols <= 7 ) return nCols;
		else return -1;
	}
	/**
	 * Uses the same rounding as getPointerCols, on BLOCK_HEIGTH.
	 */
	public static int getPointerRow(int y){
		
		int nPointer = y-STAN_Y;
		int nRow = (nPointer)/BLOCK_HEIGTH;
		nRow += (nPointer%BLOCK_HEIGTH)>(BLOCK_HEIGTH/2) ? 1:0;
		if( nRow >= 0 && nRow <= 7 ) return nRow;
		else return -1;
	}
	
	/**
	 * <p>포인터 속성값 설정
	 * @param  row
	 * @param  col
	 * @param  type
	 */
	public void setProperty(int row, int col, byte type) {
		
		aProperty[row][col] = type;
	}
	
	/**
	 * <p>속성값 초기화
	 */
	public void clearProperty() {
		// Restarting the frame makes new markers begin in the visible half of the blink.
		nWayFrame = 0;		
		for(int col=0; col<COLS; col++) {
			for(int row=0; row<ROW; row++) {
				aProperty[col][row] = PROPERTY_NONE;
			}
		}
	}
	
	/**
	 * <p>체크판 x좌표값 반환
	 * @param  col 
	 * @return int x포인트값
	 */
	public static int getPixelX( int col ){
		return STAN_X+( BLOCK_WIDTH*col );
	}
	
	/** 
	 * <p>체크판 y좌표값 반환
	 * @param  row
	 * @return int y포인트값
	 */
	public static int getPixelY( int row ){
		return STAN_Y+( BLOCK_HEIGTH*row );
	}
	
	/**
	 * Plain truncation with no range check, unlike getPointerCols. The result is exact for
	 * coordinates produced by getPixelX.
	 */
	public static int getCols( int x ){
		return  (x-STAN_X)/BLOCK_WIDTH;
	}
	
	public static int getRow( int y ){
		return (y-STAN_Y)/BLOCK_HEIGTH;
	}

	
	public void loadStoneImage(byte nSelect) {
		if (imgStones!=null) {
			imgStones = null;
			System.gc();		
		}
		// Y offsets per piece type (0 king to 5 pawn), one row per stone set; nSelect picks the
		// row.
		byte[][] nStonesCorrectYs = {
			{10, 10, 9, 9, 9, 8}
		,	{10, 10, 9, 9, 9, 8}
		,	{10, 10, 10, 10, 10, 9}
		};
		
		nStonesCorrectY = nStonesCorrectYs[nSelect];		
		imgStones = new BitmapMaker[12];
		// Slots are addressed by Stone.nImgIdx in drawStone.
		for(int i=0; i<12; i++) {
			imgStones[i] = new BitmapMaker(BitmapFactory.decodeResource(
				mRes, GAME_STONES[nSelect][i]));
		}		
	}
	
	/**
	 * <p>이미지 로드
	 * @param  nImg
	 * @param  nWidth
	 * @param  nHeight
	 */
	public void loadBoardImage(byte nImg, int nWidth, int nHeight) {
		
		// Dropping the old image before decoding the new one lets it be collected first.
		if(imgBoard!=null) {
			imgBoard = null;
			System.gc();
		}
		imgBoard = new BitmapMaker(BitmapFactory.decodeResource(mRes, 
			GAME_BOARD[nImg]), nWidth, nHeight, BitmapMaker.CENTER, BitmapMaker.CENTER);
	}
	
	
	/**
	 * <p>체스판 배열 초기화
	 * @param  youColor
	 * @param  comColor 
	 */
	public void initBoard(byte youColor, byte comColor) {
		// Clears everything first, so no stone, marker or table entry from a previous game
		// remains.
		table.clear();
		clearBoard();
		clearProperty();
		youCur.set(6, 4);
		comCur.set(1, 4);
		
		// 0:킹 1:퀸 2:룩 3:비숍 4:나이트 5:폰
		byte[] stones = new byte[8];
		// Back rank: rook, knight, bishop, king, queen, bishop, knight, rook. For
		// WHITE the king and queen trade places, so the king stands in column 4.
		stones[0] = Stone.ROCK;
		stones[1] = Stone.KNIGHT;
		stones[2] = Stone.BISHOP;
		stones[3] = Stone.KING;
		stones[4] = Stone.QUEEN;
		stones[5] = Stone.BISHOP;
		stones[6] = Stone.KNIGHT;
		stones[7] = Stone.ROCK;
		
		if(youColor==Stone.WHITE) {
			stones[3] = Stone.QUEEN;
			stones[4] = Stone.KING;
		}
		
		// Rows 0 and 1 hold the com side and rows 6 and 7 the player's, matching the cursor start
		// rows set above.
		for(int i=0; i<COLS; i++) {
			if(stones[i]!=-1) 
				registerStone(
					Stone.createStone(stones[i], comColor, false, false), 0, i);
			registerStone(
				Stone.createStone(Stone.PAWN, comColor, false, false), 1, i);
			
			registerStone(
				Stone.createStone(Stone.PAWN, youColor, true, false), 6, i);
			if(stones[i]!=-1) 
				registerStone(
					Stone.createStone(stones[i], youColor, true, false), 7, i);
		}
	
	}
		
	/**
	 * <p>보드판 정렬
	 * @param  cx
	 * @param  cy
	 * @param  w
	 * @param  h
	 * @param  gap
	 */
	public void setBoardSize(int cx, int cy, int w, int h, int gap) {
		CENTER_X = cx;
		CENTER_Y = cy;
		// Example: w 480 and gap 16 give (480-32)/8 = 56. STAN_X is then cx-224+28-1, the centre
		// of column 0 less one pixel.
		BLOCK_WIDTH = (w-(gap<<1))/8;
		BLOCK_HEIGTH = (h-(gap<<1))/8;
		STAN_X = (cx-(BLOCK_WIDTH*4)+(BLOCK_WIDTH>>1)) - 1;
		STAN_Y = (cy-(BLOCK_HEIGTH*4)+(BLOCK_HEIGTH>>1)) - 0;
	}
	
	
	/**
	 * <p>보드판 그려줌
	 * @param  g
	 */
	public void drawBoard(Canvas g) {		
		imgBackGround.draw(g);	// 메인 배경 이미지 그려줌
		// Treats twice the centre as the canvas size. The left line is pinned to the bottom-left
		// corner and the right line to the top-right corner.
		g.drawBitmap(imgLine[0], 0, (CENTER_Y*2)-imgLine[0].getHeight(), null);
		g.drawBitmap(imgLine[1], CENTER_X*2-imgLine[1].getWidth(), 0, null);
		imgBoard.draw(g);
	}
	
	
	/**
	 * <p>스테이스 그려줌
	 * @param  g
	 * @param  stone
	 */
	public void drawStone(Canvas g, Stone stone) { 
	
		//// Shadow
		final int nCorrectY = nStonesCorrectY[stone.nType];
		// The shadow ignores nMoveY, so it stays put while the stone is lifted. For a pawn in set
		// 0 (correction 8), the shadow sits at nDrawY+15 and the stone at nDrawY+nMoveY+13. The
		// shadow is drawn first so the stone covers it.
		final int nShadowY = stone.nDrawY + nCorrectY + 2;
		final int[] nShadowGapX = {16, 16, 12, 16, 13, 8};
		final int[] nShadowGapY = {0, 0, 0, 0, 0, 5};
		
		final int nStoneX = stone.nDrawX + stone.nMoveX;
		final int nStoneY = stone.nDrawY + stone.nMoveY + nCorrectY + 5;
		if(!stone.bWarnSign) {
			imgShadow[stone.nType].draw(g, 
				stone.nDrawX + nShadowGapX[stone.nType], 
				nShadowY + nShadowGapY[stone.nType], BitmapMaker.CENTER, BitmapMaker.BOTTOM);
		} else {
			imgShadow[stone.nType].draw(g, 
				stone.nDrawX + nShadowGapX[stone.nType], 
				nShadowY+ nShadowGapY[stone.nType], BitmapMaker.CENTER, BitmapMaker.BOTTOM);
		}	
		imgStones[stone.nImgIdx].draw(g, nStoneX, nStoneY, BitmapMaker.CENTER, BitmapMaker.BOTTOM);
		// For a BLACK knight the slot is replaced after drawing with image 13 of the current
		// set. The swap shows from the next draw on and is decoded again on every call.
		if( stone.nColor == Stone.BLACK && stone.nType == Stone.KNIGHT ) {
			imgStones[stone.nImgIdx] = new BitmapMaker(BitmapFactory.decodeResource(
				mRes, GAME_STONES[Galnovex.sound.nSelectStone][13]));
		}
	}
	
	
	/**
	 * <p>보드에 놓인 스톤 그려줌
	 * @param  g
	 */
	public void drawBoardStones(Canvas g) {
		int x, y;
		Paint paint;
		for(int col=0; col<COLS; col++) {
			for(int row=0; row<ROW; row++) {
				
								
				// The outer loop variable indexes rows and the inner one columns, which is why x
				// comes from row. Markers are drawn before the cell's stone so the stone covers
				// them.
				if(aProperty[col][row]!=PROPERTY_NONE) {
					x = getPixelX(row); 
					y = getPixelY(col); 
					if(aProperty[col][row]==PROPERTY_POSSIBLE
									||aProperty[col][row] == PROPERTY_ATTACK) {
						paint = new Paint();
						paint.setAlpha(75);
						imgWayPoint.setPaint(paint);
						// Blinks with a 20-frame period driven by actWays: shown for frames 0-9,
						// hidden for 10-19, at alpha 75 of 255.
						if(nWayFrame%20<10) {
							imgWayPoint.draw(g, x, y, BitmapMaker.CENTER, BitmapMaker.CENTER);
						}
					} else if(aProperty[col][row]==PROPERTY_3REPEAT) {
						imgNotWayPoint.draw(g, x, y, BitmapMaker.CENTER, BitmapMaker.CENTER);
					}
					
				}
				
				if(stones[col][row]!=null) {
					drawStone(g, stones[col][row]);	
				}
			}
		}
	}
	
	public void actWays(){
		nWayFrame++;	
	}
	
	/**
	 * <p>체스 배열 초기화
	 */
	public void clearBoard() {
		for(int col=0; col<COLS; col++) {
			for(int row=0; row<ROW; row++) {
				stones[col][row] = null;
			}
		}
	}
	
	/**
	 * <p>스톤 배열 가져옴
	 * @param  row
	 * @param  col
	 * @return stones[row][col]
	 */
	public Stone getStone(int row, int col) {
		return stones[row][col]; 
	}
	
	/**
	 * <p>스톤 배열 설정
	 * @param  stone
	 * @param  row
	 * @param  col
	 * @return org
	 */
	public Stone setStone(Stone stone, int row, int col) {
		
		// Returns the previous occupant. A null stone clears the cell and has no coordinates to
		// update.
		Stone org = stones[row][col];
		stones[row][col] = stone;
		if(stone != null) {
			int x = STAN_X + (BLOCK_WIDTH*col);
			int y = STAN_Y + (BLOCK_HEIGTH*row);
			stone.setCoordinate(x, y);
		}
		return org;
		
	}
	
	
	/**
	 * <p>스톤 배열 등록
	 * @param  stone
	 * @param  row
	 * @param  col
	 */
	public void registerStone(Stone stone, int row, int col) {
		// Null is ignored, so unlike setStone this never clears a cell.
		if(stone!=null) {
			setStone(stone, row, col);
		}
	}
	
	public void registerStone(Stone stone, String code) {
		int[] loc = transCode(code);
		registerStone(stone, loc[0], loc[1]);
	}
	
	public void setStone(byte nColor, byte nType, String strPos)
	{
		Stone stone = Stone.createStone(nType, nColor, 
			nColor == Stone.WHITE, false);
		registerStone(stone, strPos);
	}
	/**
	 * <p>스톤 이름 반환
	 * @param  nType
	 * @return name
	 */
	public static String getName(byte nType)
	{
		String name;
		switch(nType)
		{
			case Stone.KING:			
				name = "킹";
				break;
			case Stone.QUEEN:			
				name = "퀸";
				break;
			case Stone.ROCK:			
				name = "룩";
				break;
			case Stone.BISHOP:			
				name = "비";
				break;
			case Stone.KNIGHT:			
				name = "나";
				break;
			case Stone.PAWN:			
				name = "폰";
				break;
			default:
				name = "X";
				break;				
		}
		return name;
	}
	
	public void drawStanLine(Canvas g) {
	}
	
	public static int[] transCode(String strPos) {
		int[] locs = new int[2];
		
			
		// Parses square names such as "e2": the letter gives the column, and the digit gives the
		// row, with rank 1 at row 7. "e2" gives {6, 4} as {row, col}. Needs at least two ASCII
		// characters and does no range check.
		byte[] data = strPos.getBytes();
		// Folds an upper-case letter to lower case.
		if(data[0]<97) data[0] += 32;
		byte col = (byte)(data[0]-97);
		byte row = (byte)(7-(data[1]-49));
		
		locs[0] = row;
		locs[1] = col;
		
		return locs;		
	}
	
}
