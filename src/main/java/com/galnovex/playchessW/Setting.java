/*
 * Shows three rows of selectable images for AI level (0–3), board style (0–2) and piece style
 * (0–2), and saves each choice as soon as it is tapped. onCreate finds the views, registers this
 * activity as their click listener and paints each row from the values held in the shared sound
 * settings object. A click writes the new index into that object, saves it to "sound.dat" and then
 * repaints the row. The back button and the hardware back key both return to SmartChess with
 * CLEAR_TOP and finish this screen.
 */
package com.galnovex.playchessW;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.galnovex.util.Resource;

public class Setting extends Activity implements View.OnClickListener {//실제적으로 환경설정을 하는 인터페이스 클레스이다.

	WebView					mWebView;
	/**
	 * The array index of each view is the level value that gets stored, so the size 4 must match
	 * the loop bounds in onCreate and setSelectLevel.
	 */
	ImageView				ivSelectLevel[] = new ImageView[4];
	ImageView				ivSelectPan[] = new ImageView[3];
	ImageView				ivSelectStone[] = new ImageView[3];
	ImageButton				ibExit;
	
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 자동으로 절전모드로 진입하지 않는다.
        
        ibExit = findViewById(R.id.setting_back);
        ibExit.setOnClickListener(this);

        ivSelectLevel[0] = findViewById(R.id.setting_ai0);  // AI 난이도 선택 버튼 이미지 요소들이다.
        ivSelectLevel[1] = findViewById(R.id.setting_ai1);
        ivSelectLevel[2] = findViewById(R.id.setting_ai2);
        ivSelectLevel[3] = findViewById(R.id.setting_ai3);
        for(int i = 0; i < 4; i++)
        	ivSelectLevel[i].setOnClickListener(this);    //각 이미지 요소에 클릭 리스너를 설치한다.
        // This must run after all four array slots are filled, because setSelectLevel sets a
        // background on every element.
        setSelectLevel(Galnovex.sound.nSelectLevel);		 //환경설정 파일에서 읽어온 난이도 정보를 적용한다.
        
        ivSelectPan[0] = findViewById(R.id.setting_board0); // 게임판 모양을 선택하는 버튼 이미지 요소이다.
        ivSelectPan[1] = findViewById(R.id.setting_board1);
        ivSelectPan[2] = findViewById(R.id.setting_board2);
        for(int i = 0; i < 3; i++)
        	ivSelectPan[i].setOnClickListener(this);    //각 이미지 요소에 클릭 리스너를 설치한다.
        setSelectPan(Galnovex.sound.nSelectPan);			 //게임판에 환경설정 파일에서 읽어온 게임판정보를 적용한다.
        
        ivSelectStone[0] = findViewById(R.id.setting_stone0); // 말 모양을 선택하는 버튼 이미지 요소이다.
        ivSelectStone[1] = findViewById(R.id.setting_stone1);
        ivSelectStone[2] = findViewById(R.id.setting_stone2);
        for(int i = 0; i < 3; i++)
        	ivSelectStone[i].setOnClickListener(this);    //각 이미지 요소에 클릭 리스너를 설치한다.
        setSelectStone(Galnovex.sound.nSelectStone);		 //환경설정 파일에서 읽어온 말 모양 정보를 적용한다.
        
        mWebView = findViewById(R.id.webview);
		// JavaScript is enabled so the remote page's scripts run; the same page is loaded on the
		// main menu screen.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://203.0.113.10:9500/Android_PlayChessMainBaWorld.html");

	}

    
    // AI 레벨을 설정하는 함수이다.
    public void setSelectLevel(int nLevel)
    {   
    	// Row 0 holds the normal drawables and row 1 the underscore variants used for the chosen
    	// entry; the column index matches the view index.
    	Integer[][] number = {
    	    new Integer[] {R.drawable.setting_ai0, R.drawable.setting_ai1, R.drawable.setting_ai2, R.drawable.setting_ai3},
    	    new Integer[] {R.drawable.setting_ai0_, R.drawable.setting_ai1_, R.drawable.setting_ai2_, R.drawable.setting_ai3_},};
    	for(int i = 0; i < 4; i++)
    	{
        	// For example, nLevel 2 gives view 2 setting_ai2_ and views 0, 1 and 3 their plain
        	// images; a value outside 0–3 leaves every view plain.
        	if(i == nLevel)
        		ivSelectLevel[i].setBackgroundResource(number[1][i]);
        	else
        		ivSelectLevel[i].setBackgroundResource(number[0][i]);
    	}
    }

    // 게임판 모양을 설정하는 함수이다.
    public void setSelectPan(int type)
    {   
    	// Same two-row layout as the level table, with three columns for the three board images.
    	Integer[][] number = {
    	   new Integer[] {R.drawable.setting_board0, R.drawable.setting_board1, R.drawable.setting_board2},
    	   new Integer[] {R.drawable.setting_board0_, R.drawable.setting_board1_, R.drawable.setting_board2_},};
    	for(int i = 0; i < 3; i++)
    	{
        	if(i == type)
        		ivSelectPan[i].setBackgroundResource(number[1][i]);
        	else
        		ivSelectPan[i].setBackgroundResource(number[0][i]);
    	}
    }
    // 말 모양을 설정하는 함수이다.
    public void setSelectStone(int type)
    {   
    	// Same two-row layout again, with three columns for the piece images.
    	Integer[][] number = {
    	   new Integer[] {R.drawable.setting_stone0, R.drawable.setting_stone1, R.drawable.setting_stone2},
    	   new Integer[] {R.drawable.setting_stone0_, R.drawable.setting_stone1_, R.drawable.setting_stone2_},};
    	for(int i = 0; i < 3; i++)
    	{
        	if(i == type)
        		ivSelectStone[i].setBackgroundResource(number[1][i]);
        	else
        		ivSelectStone[i].setBackgroundResource(number[0][i]);
    	}
    }


    /**
     * The clicked view is found by reference comparison against the stored fields. Each branch
     * updates the shared object, saves the file, then repaints, so the saved file and the
     * highlighted image always agree after a click.
     */
    public void onClick(View v)
    {
        if(v == ivSelectLevel[0])
        {
        	Galnovex.sound.setLevel(0);
        	Galnovex.sound.save("sound.dat");
            setSelectLevel(0);
        }
        else if(v == ivSelectLevel[1])
        {
        	Galnovex.sound.setLevel(1);
        	Galnovex.sound.save("sound.dat");
            setSelectLevel(1);
        }
        else if(v == ivSelectLevel[2])
        {
        	Galnovex.sound.setLevel(2);
        	Galnovex.sound.save("sound.dat");
            setSelectLevel(2);
        }        
        else if(v == ivSelectLevel[3])
        {
        	Galnovex.sound.setLevel(3);
        	Galnovex.sound.save("sound.dat");
            setSelectLevel(3);
        }
        else if(v == ivSelectPan[0])
        {
        	Galnovex.sound.setSelectPan(0);
        	Galnovex.sound.save("sound.dat");
            setSelectPan(0);
        }        
        else if(v == ivSelectPan[1])
        {
        	Galnovex.sound.setSelectPan(1);
        	Galnovex.sound.save("sound.dat");
            setSelectPan(1);
        }      
        else if(v == ivSelectPan[2])
        {
        	Galnovex.sound.setSelectPan(2);
        	Galnovex.sound.save("sound.dat");
            setSelectPan(2);
        }
        else if(v == ivSelectStone[0])
        {
        	Galnovex.sound.setSelectStone(0);
        	Galnovex.sound.save("sound.dat");
            setSelectStone(0);
        }        
        else if(v == ivSelectStone[1])
        {
        	Galnovex.sound.setSelectStone(1);
        	Galnovex.sound.save("sound.dat");
            setSelectStone(1);
        }      
        else if(v == ivSelectStone[2])
        {
        	Galnovex.sound.setSelectStone(2);
        	Galnovex.sound.save("sound.dat");
            setSelectStone(2);
        }
        else if(v == ibExit)
        {
        	// Returns to the main menu and finishes this activity, so the settings screen is not
        	// left on the back stack.
        	Galnovex.sound.playSound(Resource.SOUND_MENU);
        	Intent intent = new Intent(this, SmartChess.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }        
    }

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}	
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Returns true for every key, so the system's default handling never runs; the explicit back
	 * navigation below is the only way out of this screen by key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
			
		switch(keyCode)
		{
		  case KeyEvent.KEYCODE_BACK:    //백키 눌렸을때....
		  {
	    	  Galnovex.sound.playSound(Resource.SOUND_MENU);
 	    	 Intent intent = new Intent(this, SmartChess.class);
	         intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);
	         finish();
	         overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		  }
		  break;
		  // Volume keys are handled by hand because returning true would otherwise swallow them;
		  // they adjust the music stream through the shared AudioManager and show the system
		  // volume UI.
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
