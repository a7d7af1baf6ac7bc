// Stand-in for Play services' GoogleApiAvailability: the error dialog only names the error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class GoogleApiAvailability {
	private static final GoogleApiAvailability instance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance() {
		return instance;
	}

	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play services error " + errorCode)
				.setPositiveButton("OK", null)
				.create();
	}
}
