/*
 * Sends debug-level logcat output only while the package-private static visible flag is true, and
 * it starts false.
 */
package com.galnovex.util;

import android.util.Log;

public class DebugLog {
	private static DebugLog	_sharedDebugLog = null;
	static boolean visible = false;

	private DebugLog() {
	}
	
	public static DebugLog sharedDebugLog() {
		synchronized (DebugLog.class) {
		if (_sharedDebugLog == null) {
            _sharedDebugLog = new DebugLog();
        }
		}
		
        return _sharedDebugLog;	
	}
	
	/**
	 * Drops the shared instance, so the next sharedDebugLog call creates a fresh one.
	 */
	public void clear() {
		_sharedDebugLog = null;
	}
	
	public static void log(String message) {
		if (visible)
			Log.d("DebugLog", message);
	}	
}
