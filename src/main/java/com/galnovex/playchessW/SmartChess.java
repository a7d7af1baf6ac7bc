/*
 * Runs the main menu: it wires six buttons, loads or creates the stored player record into
 * Room.you, prebuilds an exit confirmation dialog and loads a web page. Clicks lead to the
 * settings screen, a single-player game that may resume an autosave, a two-player game, an
 * external page, or a mail chooser. Game launches read the AI level and board image from the
 * shared sound settings object, and most navigation finishes this activity so only one screen
 * stays on the stack.
 */
package com.galnovex.playchessW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.galnovex.gamedata.PlayInfomation;
import com.galnovex.gamedata.Player;
import com.galnovex.gamedata.PlayerInfomation;
import com.galnovex.gamedata.Room;
import com.galnovex.util.ByteReader;
import com.galnovex.util.MFileSystem;
import com.galnovex.util.Resource;

import dalvik.system.VMRuntime;

public class SmartChess extends Activity implements View.OnClickListener, Resource
{
	// 생성된 객체들.
	ImageButton		btPlay, bt2Play, btSetting, btMoreGame, btGift, btHelp;
	WebView			mWebView;
    AlertDialog		adIsGame;
    AlertDialog.Builder	builder;
    AlertDialog EndGame;
	
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smartchess);

        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 자동으로 절전모드로 진입하지 않는다.
        
        btPlay = findViewById(R.id.title_play);
        btPlay.setOnClickListener(this);
        bt2Play = findViewById(R.id.title_2play);
        bt2Play.setOnClickListener(this);
        btSetting = findViewById(R.id.title_setting);
        btSetting.setOnClickListener(this);
        btMoreGame = findViewById(R.id.title_moregame);
        btMoreGame.setOnClickListener(this);
        btGift = findViewById(R.id.title_gift);
        btGift.setOnClickListener(this);
        btHelp = findViewById(R.id.title_help);
        btHelp.setOnClickListener(this);
        
        // On first run no player file exists, so a new Player(0, 0) is written at once and later
        // launches take the load branch; otherwise the loaded static record is shared through
        // Room.you.
        if(MFileSystem.isExistFile(PlayerInfomation.FILENAME_YOU) == false){
        	Room.you = new Player(0, 0);	
        	PlayerInfomation.saveYou(Room.you);
        }
        else{
        	PlayerInfomation.loadYou();
        	Room.you = PlayerInfomation.you;
        }
        
		// The exit dialog is built once here so the back key only needs to show it; YES ends the
		// process, and NO has an empty listener, so the dialog simply closes.
		builder = new AlertDialog.Builder(this);
		builder.setMessage("Exit the Game?");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				System.exit(0);
			}
		});
		
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		EndGame = builder.create();
        
        mWebView = findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://203.0.113.10:9500/Android_PlayChessMainBaWorld.html");

    }
   
	
	public void onClick(View v) {
		if(v == btSetting)   
		{
			Galnovex.sound.playSound(SOUND_MENU);
			Intent intent = new Intent(this, Setting.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}//if
		else if(v == btPlay) {
			Galnovex.sound.playSound(SOUND_MENU);			
			// Decision path: with no normal-game file, or with that file but no move file, a fresh
			// game starts; with both files, the first value of the move file chooses between
			// discarding the save and asking the player.
			if(MFileSystem.isExistFile(PlayInfomation.FILENAME_NORMALGAME) == true){
				if(MFileSystem.isExistFile(PlayInfomation.FILENAME_MOVEINF) == true){
					ByteReader byteReader = new ByteReader(MFileSystem.read(PlayInfomation.FILENAME_MOVEINF));
					// The first two bytes are read as one number; when it equals 1 the saved game
					// is deleted and a fresh game starts with the current settings.
					if(byteReader.read2Byte() == 1){ // 플레이 차례로 저장되었으면.
						PlayInfomation.deletePlayInf();
						Galnovex.sound.playSound(SOUND_MENU);  // 소리를 실행한다.
						Intent intent = new Intent(getApplicationContext(), GameActivity.class);
						intent.putExtra("AI", Galnovex.sound.nSelectLevel);
						intent.putExtra("VSMODE", false);
						intent.putExtra("IMAGE", Galnovex.sound.nSelectPan);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
					else{
						// This replaces the builder field that held the exit dialog's builder;
						// EndGame was already created, so the exit dialog is unaffected.
						builder = new AlertDialog.Builder(this);
						builder.setMessage("The game is automatically saved.\nWill you continue to play?");
						builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								// Unlike the other game launches, this intent carries no AI,
								// VSMODE or IMAGE extras.
								Intent intent = new Intent(getApplicationContext(), GameActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								finish();
								overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
							}
						});
						
						builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Declining the saved game deletes it and counts it as a loss for
								// the player, and the updated record is saved at once.
								PlayInfomation.deletePlayInf();
								Room.you.nLoseCnt++;
								PlayerInfomation.saveYou(Room.you);
							}
						});

						// Create the AlertDialog
						adIsGame = builder.create();
						adIsGame.show();					
					}
				}
				else{
					Galnovex.sound.playSound(SOUND_MENU);  // 소리를 실행한다.
					Intent intent = new Intent(getApplicationContext(), GameActivity.class);
					intent.putExtra("AI", Galnovex.sound.nSelectLevel);
					intent.putExtra("VSMODE", false);
					intent.putExtra("IMAGE", Galnovex.sound.nSelectPan);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
			}
			else{
				Galnovex.sound.playSound(SOUND_MENU);  // 소리를 실행한다.
				Intent intent = new Intent(getApplicationContext(), GameActivity.class);
				intent.putExtra("AI", Galnovex.sound.nSelectLevel);
				intent.putExtra("VSMODE", false);
				intent.putExtra("IMAGE", Galnovex.sound.nSelectPan);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}

		}
		else if(v == bt2Play) {
			Galnovex.sound.playSound(SOUND_MENU);  // 소리를 실행한다.
			Intent intent = new Intent(getApplicationContext(), GameActivity.class);
			// Two-player mode always passes AI 2 and VSMODE true, whatever level is chosen in
			// settings; only the board image follows the settings.
			intent.putExtra("AI", 2);
			intent.putExtra("VSMODE", true);
			intent.putExtra("IMAGE", Galnovex.sound.nSelectPan);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
		else if(v == btMoreGame){
			// Opens the more-games page in an external viewer with request code 1; this activity
			// stays open.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://203.0.113.10:9500/AndroidG_MoreUSA.html"));
	        startActivityForResult(intent, 1);		
		}
		else if(v == btGift){
			sendEmailGift();
		}
		else if(v == btHelp){
			sendEmailHelp();
		}
	
	}	
	

	public void sendEmailGift() {//메일 어플리케이션을 띄우기 위한 장치이다
		// Only url[1] is appended to the message body.
		String url[] = {"market://details?id=com.galnovex.playchessG","market://details?id=com.galnovex.playchessW"};
		Intent sendIntent = new Intent(Intent.ACTION_SEND);	//메시지를 보내기 위하여 ACTION_SEND
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "End of Chess! Play Chess");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Non-rigid and soft surface on a chess board play chess, putting intense! Stylish design and play chess with a clever AI waiting to indulge in the world!\n\n"+url[1]);
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {""});
		// The chooser lets the user pick any app that can send a message/rfc822 mail.
		startActivity( Intent.createChooser(sendIntent, "How do you want to send message?"));	//Chooser 를 이용하여 Intent 선택창이나옴
	}
	public void sendEmailHelp() {//메일 어플리케이션을 띄우기 위한 장치이다
		Intent sendIntent = new Intent(Intent.ACTION_SEND);	//메시지를 보내기 위하여 ACTION_SEND
		sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Game Support");
		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		// The help mail prefills the support address and subject and leaves the body empty.
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"help@gamesupport.example"});
		startActivity( Intent.createChooser(sendIntent, "How do you want to send message?"));	//Chooser 를 이용하여 Intent 선택창이나옴
	}

	protected void onRestart() {
		super.onRestart();
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}
	
	protected void onDestroy() {
		// Runs pending finalizers synchronously on the Dalvik runtime before the activity is torn
		// down.
		VMRuntime.getRuntime().runFinalizationSync();
		super.onDestroy();
	}
	
	/**
	 * Returns true for every key; back shows the prebuilt exit dialog instead of closing the
	 * activity, and the volume keys must be handled here because the default handling never runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		switch(keyCode)
		{
		  case KeyEvent.KEYCODE_BACK:{
			  EndGame.show();
			  break;
		  }
		  case KeyEvent.KEYCODE_VOLUME_UP: // 볼륨증가 키였을때.. 
	       	  Galnovex.sound.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
		  break;
		  case KeyEvent.KEYCODE_VOLUME_DOWN: // 볼륨감소키 였을때..
	       	  Galnovex.sound.mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
		  break;
		}                       
		
		return true;
	}
}
