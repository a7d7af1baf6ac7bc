/*
 * Launch screen that sets up shared state and then hands off to SmartChess. It records whether a
 * mobile or wifi network is up. It stores the app Resources and a SoundManager loaded from
 * sound.dat in static fields that other screens read, such as Galnovex.sound in GameActivity. It
 * starts a NetClient only when a network is connected or connecting, then finishes right after
 * starting SmartChess.
 */
package com.galnovex.playchessW;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.galnovex.util.Resource;
import com.galnovex.util.SoundManager;

public class Galnovex extends Activity implements Resource
{
	public static Resources res = null;
	public static SoundManager sound;

	NetClient net ;

	boolean isMobile;
	boolean isWifi;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		dalvik.system.VMRuntime.getRuntime().setTargetHeapUtilization(0.7f);
		
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A device without a network type, such as a wifi-only tablet, has no info for it.
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		isMobile= mobile != null && mobile.isConnectedOrConnecting();
		isWifi = wifi != null && wifi.isConnectedOrConnecting();
		
		
		res = this.getResources();
		
		setContentView(R.layout.logo);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		sound = new SoundManager(this);
		sound.loadConfig("sound.dat");
		// With neither network up no NetClient is created, so no event request is sent from this
		// launch.
		if(isMobile || isWifi)
			net = new NetClient(this);

	               
        Intent next =  new Intent(getApplicationContext(), SmartChess.class);

        startActivity(next);
        // The fade transition set after finish applies to the switch from this screen to
        // SmartChess.
        finish();
            
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Back is ignored here, so the launch screen cannot be left before it hands off to SmartChess.
	 */
	@Override
	public void onBackPressed()
	{
	} 

	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override  
	protected void onDestroy()
	{
		System.gc();
		dalvik.system.VMRuntime.getRuntime().runFinalizationSync();
		super.onDestroy(); 
	}
}
