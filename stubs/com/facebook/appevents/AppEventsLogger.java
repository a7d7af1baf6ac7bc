// Stand-in for Facebook's app events SDK (com.facebook.appevents.AppEventsLogger): logs the
// activation under the tag "AppEvents" and sends nothing.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Application application) {
		Log.i("AppEvents", "activateApp " + application.getPackageName());
	}
}
