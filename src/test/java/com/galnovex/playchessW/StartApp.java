/*
 * Runs the app in Robolectric and prints, for a person to read, the app-defined views of each
 * screen with their text, content description and hidden state. The app method starts the launcher
 * against a local EventServer, waits for the event flag and then opens the SmartChess screen the
 * launcher handed over to. The unity method opens UnityPlayerActivity against a local UpdateServer
 * and prints the update dialog if one appears. Neither method asserts anything.
 */
package com.galnovex.playchessW;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovex.util.MFileSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.EventServer;
import standin.UpdateServer;

/**
 * Starts the app under Robolectric on a 480x800 px screen and prints each screen it opens with
 * its controls (README: mvn -q test -Dtest=StartApp#app, or #unity for the Unity screen).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class StartApp {
	static void print(Activity activity) {
		// Prints the screen's class name, then walks its whole window starting from the decor
		// view.
		System.out.println("screen: " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), activity);
	}

	static void print(View view, Activity activity) {
		// Only views whose ID is in the app's own resource package (top byte 0x7f) are printed,
		// which skips framework views and views with no ID or a generated one.
		if (view.getId() > 0 && view.getId() >>> 24 == 0x7f) {
			// TextView subclasses such as buttons add their text in quotes, and a content
			// description follows when one is set.
			String words = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			if (view.getContentDescription() != null) words += " \"" + view.getContentDescription() + "\"";
			String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
			System.out.println("  " + activity.getResources().getResourceEntryName(view.getId()) + ": "
					+ view.getClass().getSimpleName() + words + shown);
		}
		// Walks depth first with children in index order, so nested controls print in layout
		// order.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), activity);
	}

	@Test
	public void app() throws Exception {
		// Started before the launcher, because the launcher makes its event report while it is
		// being set up.
		EventServer server = new EventServer(EventServer.PORT, "9004");
		EventCheckTest.network(true);
		Galnovex logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		print(logo);
		// Waits up to 10 s (100 polls of 100 ms) for the flag to reach sound.dat, then prints
		// whether it did.
		for (int i = 0; i < 100 && !EventCheckTest.eventFlagSaved(); i++) Thread.sleep(100);
		System.out.println("event flag saved in sound.dat: " + EventCheckTest.eventFlagSaved());
		// The intent the launcher started is replayed to build the next screen.
		Intent next = shadowOf(logo).getNextStartedActivity();
		print(Robolectric.buildActivity(SmartChess.class, next).setup().get());
		server.close();
	}

	@Test
	public void unity() throws Exception {
		// Answers with version 1.0.1, which UnityPlayerActivityTest shows brings up the New Update
		// dialog.
		UpdateServer server = new UpdateServer(UpdateServer.PORT, "1.0.1");
		UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
		print(activity);
		// Idles the main looper between 100 ms sleeps so that a dialog posted after the background
		// check can be created, and gives up after about 10 s.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// When no dialog appeared in time, nothing is printed for it.
		if (dialog != null)
			System.out.println("dialog: \"" + shadowOf(dialog).getMessage() + "\" [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		server.close();
	}
}
