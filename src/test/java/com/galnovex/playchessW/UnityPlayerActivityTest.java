/*
 * Robolectric tests of UnityPlayerActivity. start builds the activity, optionally with a local
 * UpdateServer answering a given version, and waits for the shared HttpRequest's background task
 * to finish. The tests then drive the methods the Unity side calls (banners, analytics, ranking
 * and language) and the activity lifecycle. They check the effects through dialogs, started
 * intents, view visibility and lines logged under tags such as Ads, Analytics, Leaderboards and
 * Unity. The field helper reads private fields through reflection.
 */
package com.galnovex.playchessW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.galnovex.network.HttpParserDefault;
import com.galnovex.network.HttpRequest;
import com.galnovex.util.Util;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Locale;

import standin.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {
	/**
	 * Set by start only when a version is given, and closed after each test.
	 */
	private UpdateServer server;

	@After
	public void stopServer() {
		if (server != null) server.close();
		// Restores the default locale, which unityCallsDriveBannersAnalyticsAndLanguage changes,
		// so that later tests run under Locale.US.
		Locale.setDefault(Locale.US);
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the owner's exact runtime class and not at its
		// superclasses, so the field must be declared there.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	static void idle() {
		// Runs every task already due on the main looper, such as dialogs and callbacks posted by
		// background work.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity as the Unity host does and waits for its update check to end. */
	ActivityController<UnityPlayerActivity> start(String serverVersion) throws Exception {
		// With a null version no server is started, so the update check finds nothing on the port.
		if (serverVersion != null) server = new UpdateServer(UpdateServer.PORT, serverVersion);
		ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		// The update check is the AsyncTask stored in the netTask field of the shared HttpRequest,
		// and reading it right after setup assumes the check began during setup.
		AsyncTask<?, ?, ?> task = (AsyncTask<?, ?, ?>) field(HttpRequest.sharedHttpRequest(), "netTask");
		// Polls every 50 ms for up to 10 s, idling the main looper each time so that the task's
		// completion and result handling can run on it.
		for (int i = 0; i < 200 && task.getStatus() != AsyncTask.Status.FINISHED; i++) {
			Thread.sleep(50);
			idle();
		}
		// Fails when the check has not ended after 200 polls.
		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
		return controller;
	}

	static boolean logged(String tag, String message) {
		return times(tag, message) > 0;
	}

	static long times(String tag, String message) {
		// Counts the entries under the tag whose message matches exactly.
		return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
	}

	@Test
	public void startsPlayerAdsTrackerAndShowsNewUpdate() throws Exception {
		// The server reports version 1.0.1, which must bring up the New Update dialog.
		UnityPlayerActivity activity = start("1.0.1").get();
		FrameLayout unityLayout = activity.findViewById(R.id.unityLayout);
		// The Unity player view is the first child of unityLayout.
		assertTrue(unityLayout.getChildAt(0) instanceof UnityPlayer);
		assertTrue(logged("Ads", "native ad requested adView"));
		assertTrue(logged("Ads", "native ad requested adCenterView"));
		assertTrue(logged("Ads", "interstitial requested " + activity.getString(R.string.ad_unit_full_id)));
		assertNotNull(field(activity, "tracker"));

		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("New Update", shadowOf(update).getMessage().toString());
		// Accepting the update opens the app's store page with ACTION_VIEW and finishes the
		// activity.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.galnovex.playchessW", store.getDataString());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void currentVersionOrNoServerShowsNothing() throws Exception {
		// A server answering 1.0.0 brings no dialog, and the activity stays open.
		UnityPlayerActivity activity = start("1.0.0").get();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
		// Closed and cleared so that the next start runs with no server and stopServer does not
		// close it again.
		server.close();
		server = null;

		activity = start(null).get();
		assertNull(ShadowDialog.getLatestDialog());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void updateReplyIsReadWhateverItsLayout() {
		// The callback does nothing; only the table the parser fills is checked.
		HttpParserDefault parser = new HttpParserDefault(() -> {});
		// Indented XML with an &amp; entity: each element's text becomes a table entry and the
		// entity is decoded, so id=a&amp;b=c reads back as id=a&b=c.
		parser.parser("<result>\n  <app_update>1</app_update>\n  <app_url>market://details?id=a&amp;b=c</app_url>\n</result>\n");
		assertEquals("1", parser.parserTbl.get("app_update"));
		assertEquals("market://details?id=a&b=c", parser.parserTbl.get("app_url"));
	}

	@Test
	public void unityCallsDriveBannersAnalyticsAndLanguage() throws Exception {
		Locale.setDefault(Locale.KOREAN);
		UnityPlayerActivity activity = start(null).get();
		// The result is the name of the default locale's language, so KOREAN gives "Korean".
		assertEquals("Korean", activity.getLocalizableString(""));
		Locale.setDefault(Locale.TAIWAN);
		// Util is initialised again after the switch to TAIWAN, which must then give "Chinese
		// (Traditional)".
		Util.sharedUtil().init();
		assertEquals("Chinese (Traditional)", activity.getLocalizableString(""));

		View top = activity.findViewById(R.id.adView), center = activity.findViewById(R.id.adView_medium_layout);
		// The centre banner starts hidden. Showing it hides the top banner, and hiding it brings
		// the top banner back.
		assertEquals(View.GONE, center.getVisibility());
		activity.showCenterBanner("");
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.VISIBLE, center.getVisibility());
		activity.hiddenCenterBanner("");
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, center.getVisibility());

		activity.googleAnalytics("MainMenuScene");
		// Logs the tracking ID, "screenview" and the scene name under the Analytics tag.
		assertTrue(logged("Analytics", activity.getString(R.string.ga_trackingId) + " screenview MainMenuScene"));
	}

	@Test
	public void fullBannerShowsALoadedAdElseRequestsOne() throws Exception {
		UnityPlayerActivity activity = start(null).get();
		InterstitialAd ad = (InterstitialAd) field(activity, "interstitialAd");
		// An interstitial is already loaded once start returns.
		assertTrue(ad.isLoaded());
		activity.showFullBanner("");
		assertTrue(ad.isLoaded());
		// Showing is not immediate: the ad stays loaded until 300 ms of main-looper time has
		// passed, after which it has been shown and is no longer loaded.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertFalse(ad.isLoaded());
		assertTrue(logged("Ads", "interstitial shown " + activity.getString(R.string.ad_unit_full_id)));

		// With no ad loaded, the same call requests a new one instead, and that ad is loaded once
		// the looper idles.
		activity.showFullBanner("");
		idle();
		assertTrue("a new one was requested", ad.isLoaded());
	}

	@Test
	public void rankingSubmitsScoreAfterSignIn() throws Exception {
		// Installing a Play Services package and adding a Google account lets sign-in succeed.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("player@example.com", "com.google"));
		ActivityController<UnityPlayerActivity> controller = start(null);
		UnityPlayerActivity activity = controller.get();
		// Submitting 1200 logs the score and the best score under the leaderboard ID, reports true
		// back to MainMenuScene and opens the leaderboard screen.
		activity.addRankingView("1200");
		idle();
		assertTrue(logged("Leaderboards", activity.getString(R.string.leaderboardID) + " score 1200 best 1200"));
		assertTrue(logged("Unity", "MainMenuScene.FinishRanking(true)"));
		Intent board = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD", board.getAction());

		// After a full pause-to-resume cycle, the next submission must sign in again and succeed,
		// and no false report may appear.
		controller.pause().stop().restart().start().resume();
		activity.addRankingView("1500");
		idle();
		assertTrue("signed in again after the stop", logged("Leaderboards", activity.getString(R.string.leaderboardID) + " score 1500 best 1500"));
		assertFalse(logged("Unity", "MainMenuScene.FinishRanking(false)"));
	}

	@Test
	public void failedSignInReportsFalseOrShowsTheError() throws Exception {
		// Without Play Services, a ranking request shows an error dialog and reports false to
		// MainMenuScene once.
		UnityPlayerActivity activity = start(null).get();
		activity.addRankingView("10");
		idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, times("Unity", "MainMenuScene.FinishRanking(false)"));

		// With Play Services but no account, the request opens the add-account screen. Cancelling
		// it reports false again, which makes two false reports in this test's log.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
		activity = start(null).get();
		activity.addRankingView("10");
		idle();
		Intent signIn = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_ADD_ACCOUNT, signIn.getAction());
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(2, times("Unity", "MainMenuScene.FinishRanking(false)"));
	}

	@Test
	public void lifecycleAndInputReachThePlayer() throws Exception {
		ActivityController<UnityPlayerActivity> controller = start(null);
		UnityPlayerActivity activity = controller.get();
		// Each lifecycle step and each input must reach the player, which logs them under the
		// Unity tag.
		controller.pause().resume();
		activity.onWindowFocusChanged(true);
		activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		long now = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
		controller.pause().stop().destroy();
		// In the expected lines, key 29 is KEYCODE_A with action 0 (ACTION_DOWN), motion 0 is a
		// down touch at 10,20, and quit follows destroy.
		for (String m : new String[] {"pause", "resume", "windowFocusChanged true", "key 29 action 0", "motion 0 at 10,20", "quit"})
			assertTrue(m, logged("Unity", m));
	}
}
