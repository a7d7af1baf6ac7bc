// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer), not the engine:
// it is an empty FrameLayout that logs, under the tag "Unity", what the engine would receive.
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	private static final String TAG = "Unity";

	public UnityPlayer(Activity activity) {
		super(activity);
		setFocusable(true);
	}

	/** Delivers a message to a method of a scene object, as Unity's native side would. */
	public static void UnitySendMessage(String object, String method, String message) {
		Log.i(TAG, object + "." + method + "(" + message + ")");
	}

	public void quit() {
		Log.i(TAG, "quit");
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void configurationChanged(Configuration config) {
		Log.i(TAG, "configurationChanged " + config.orientation);
	}

	public void windowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "windowFocusChanged " + hasFocus);
	}

	public boolean injectEvent(KeyEvent event) {
		Log.i(TAG, "key " + event.getKeyCode() + " action " + event.getAction());
		return true;
	}

	public boolean injectEvent(MotionEvent event) {
		Log.i(TAG, "motion " + event.getActionMasked() + " at " + (int) event.getX() + "," + (int) event.getY());
		return true;
	}
}
