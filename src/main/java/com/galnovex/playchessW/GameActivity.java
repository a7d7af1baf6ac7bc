/*
 * Game screen that wraps a GameView. onCreate reads the AI level, two-player flag and image set
 * from the launching Intent, then hands the view its popups, buttons, result labels and this
 * activity, and loads a banner ad. Pawn promotion runs through shared state: promotionWay must be
 * set with setMoveWay before the promotion popup is confirmed. A first tap on a stone highlights
 * it, and a second tap on the same stone calls setPromotion. The back key opens an exit dialog
 * that, in single mode, records a loss before returning to SmartChess.
 */
package com.galnovex.playchessW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnovex.board.MoveWay;
import com.galnovex.board.Stone;
import com.galnovex.gamedata.PlayInfomation;
import com.galnovex.gamedata.PlayerInfomation;
import com.galnovex.gamedata.Room;
import com.galnovex.play.GameView;
import com.galnovex.util.Resource;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.Random;

public class GameActivity extends Activity implements View.OnClickListener, Resource
{
	ImageButton ibUndo; 
	ImageButton ibMenu;
	
	/**
	 * Static so setMoveWay needs no instance; it holds the pending promotion move, and
	 * setPromotion reads its destination fields, so it must be set before a promotion is
	 * confirmed.
	 */
	static MoveWay promotionWay;
	
	GameView gameview;
	
	/**
	 * Index 0 is the result popup, 1 the promotion popup that setPromotion hides, and 2 the second
	 * result popup.
	 */
	FrameLayout[] popupLayouts = new FrameLayout[3]; 
	

	AlertDialog AdExit;

	AlertDialog.Builder builder;

	public class DieStone
	{
		public static final String FILE_DIE_STONE_COM = "diestonecom.dat";
		public static final String FILE_DIE_STONE_YOU = "diestoneyou.dat";
	}
	
	/**
	 * The stone type picked in the promotion popup: box 0 is the knight, 1 the bishop, 2 the rook
	 * and 3 the queen.
	 */
	byte nPromotion;
	
	ImageView[] ivStone = new ImageView[4];
	ImageView[] ivStoneSelect = new ImageView[4];
	/**
	 * Index of the highlighted promotion box, or -1 before any is chosen; tapping the same index
	 * again confirms the promotion.
	 */
	int nSelectPro;


	TextView tvWinCount;
	TextView tvLoseCount;
	ImageView ivResultWinner;

	Random rand = new Random();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// 레이아웃표시
		setContentView(R.layout.gameactivity);

		gameview = findViewById(R.id.gameview);

		Intent i = getIntent();
		// The AI level defaults to 5 when the extra is missing; the two further arguments are
		// random, 0 or 1 and 0 to 2.
		gameview.setPlayAiLevel(i.getIntExtra("AI", 5), rand.nextInt(2), rand.nextInt(3));
		gameview.setPlayType(i.getBooleanExtra("VSMODE", false));
		gameview.setImageType(i.getIntExtra("IMAGE", 0));
		
		
		popupLayouts[0] = findViewById(R.id.result_popup);
		popupLayouts[1] = findViewById(R.id.promotion_popup);
		popupLayouts[2] = findViewById(R.id.result_popup2);

		Integer[] arrInt = {R.id.promotion_stone0, R.id.promotion_stone1, R.id.promotion_stone2, R.id.promotion_stone3};
		Integer[] arrInt_ = {R.id.promotion_stone0_, R.id.promotion_stone1_, R.id.promotion_stone2_, R.id.promotion_stone3_};

		for(int idx= 0; idx<4;idx++)
		{
			ivStone[idx] = findViewById(arrInt[idx]);
			// Images come from PROMOTION_STONE, picked first by the IMAGE extra (default 0) and
			// then by box, matching the knight, bishop, rook, queen order used in onClick.
			ivStone[idx].setBackgroundResource(PROMOTION_STONE[i.getIntExtra("IMAGE", 0)][idx]);
			ivStone[idx].setOnClickListener(this);
			ivStoneSelect[idx] = findViewById(arrInt_[idx]);

		}

		nSelectPro = -1;
		// Since nSelectPro is still -1, this takes the highlight branch: box 0's marker shows and
		// no promotion is carried out.
		setPromotionStone(0);

		ibUndo = findViewById(R.id.undo);
		gameview.setButtonUndo(ibUndo);

		ibMenu = findViewById(R.id.menu_exit);
		gameview.setButtonMenu(ibMenu);
		
		ImageView resultText = findViewById(R.id.result_text);

			

		gameview.setFrameLayout(popupLayouts, resultText);
		
		gameview.setActivity(this);
		
		ivResultWinner = findViewById(R.id.result_text);
		gameview.setResultTitle(ivResultWinner);
		
		tvWinCount = findViewById(R.id.win_count);
		tvLoseCount = findViewById(R.id.lose_count);
		
		gameview.setResultCount(tvWinCount, tvLoseCount);
		
		
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest());
		
	}
	
	public static void setMoveWay(MoveWay way)
	{
		promotionWay = way;
	}

	public void setPromotionStone(int box)
	{
		// Trace: with box 0 highlighted, a tap on box 2 makes it the selection and only marker 2
		// stays visible; a second tap on box 2 lands here and promotes.
		if(nSelectPro == box)
		{
			setPromotion();
		}
		else
		{

			nSelectPro = box;
			
			
			for(int idx = 0; idx < 4; idx++  )
			{
				if(idx == box)
					ivStoneSelect[idx].setVisibility(View.VISIBLE);
				else 
					ivStoneSelect[idx].setVisibility(View.GONE);
			}
		}



	}

	public void setPromotion()
	{
		popupLayouts[1].setVisibility(View.INVISIBLE);
		
		// Promotes on the move's destination square, using the type that onClick stored in
		// nPromotion.
		gameview.promotion(promotionWay, promotionWay.nDesRow, promotionWay.nDesCols, nPromotion);
		gameview.removeEvtView();
		
		if(GameView.PLAY_TYPE == GameView.YOU_COM)
			gameview.arrive(promotionWay);
		else
			gameview.arrive(promotionWay);
	}

	/**
	 * Each stone plays the menu sound and records its type before the selection step, so
	 * nPromotion already holds the right type when a second tap confirms.
	 */
	public void onClick(View v)
	{
		if(v == ivStone[0])
		{
			Galnovex.sound.playSound(SOUND_MENU);
			nPromotion = Stone.KNIGHT;
			setPromotionStone(0);
		}
		else if(v == ivStone[1])
		{
			Galnovex.sound.playSound(SOUND_MENU);
			nPromotion = Stone.BISHOP;
			setPromotionStone(1);
		}
		else if(v == ivStone[2])
		{
			Galnovex.sound.playSound(SOUND_MENU);
			nPromotion = Stone.ROCK;
			setPromotionStone(2);
		}
		else if(v == ivStone[3])
		{
			Galnovex.sound.playSound(SOUND_MENU);
			nPromotion = Stone.QUEEN;
			setPromotionStone(3);
		}
	}


	@Override
	public void onPause() {
		super.onPause();

	}


	@Override
	public void onResume() {
		super.onResume();

	}

	@Override  
	protected void onDestroy()
	{
		dalvik.system.VMRuntime.getRuntime().runFinalizationSync();
		super.onDestroy(); 
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{

		case KeyEvent.KEYCODE_VOLUME_UP:
			Galnovex.sound.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		    break;

		case KeyEvent.KEYCODE_VOLUME_DOWN:
			Galnovex.sound.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		    break ;   
		case KeyEvent.KEYCODE_BACK:        
			// The dialog opens when it is the local player's turn, the menu is clickable and the
			// first result view is invisible, or whenever that view is gone.
			if((gameview.curPlayer == gameview.you && gameview.bClickMenu && gameview.result[0].getVisibility() == View.INVISIBLE) || 
					gameview.result[0].getVisibility() == View.GONE ) 		
			{
				builder = new AlertDialog.Builder(this);   

				// For any other play type no message is set, and the dialog shows only its two
				// buttons.
				if(GameView.PLAY_TYPE == GameView.YOU_YOU)
					builder.setMessage("Do you want to exit the game?");
				else if(GameView.PLAY_TYPE == GameView.YOU_COM)
					builder.setMessage("Do you want to exit the game?\nAt the exit the game in single mode, 1 Lose will be added.");

				builder.setPositiveButton("YES", 
						new DialogInterface.OnClickListener() 
				{
							public void onClick(DialogInterface dialog, int id)
							{
								// In single mode, leaving counts as a loss and is saved
								// immediately, and the stored play info is deleted. A
								// two-player game leaves the saved single game as it is.
								if(GameView.PLAY_TYPE == GameView.YOU_COM)
								{
									PlayInfomation.deletePlayInf();
									Room.you.nLoseCnt++;
									PlayerInfomation.saveYou(Room.you);
								}
								
								Intent intMessage = new Intent(getApplicationContext(), SmartChess.class);
								// CLEAR_TOP brings back a SmartChess already in the back stack
								// instead of stacking a new one above this screen.
								intMessage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intMessage);
								finish();
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); 
							}
				});
				builder.setNegativeButton("NO", 
						new DialogInterface.OnClickListener() 
				{
							public void onClick(DialogInterface dialog, int id)
							{
							}
				});
				AdExit = builder.create();
				AdExit.show();
			}
			break;
		default:
			break;
		}
		
		// Returning true consumes every key, including unhandled ones, so the default back action
		// never finishes this activity.
		return true;
	}
}
