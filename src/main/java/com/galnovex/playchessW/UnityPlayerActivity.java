/*
 * Hosts the Unity game view in a full-screen activity and surrounds it with AdMob banners, an
 * interstitial ad, Google Analytics screen tracking, a Play Games leaderboard and an update check.
 * onCreate builds the window, the UnityPlayer, the services and the ads in that order, and the
 * lifecycle and input callbacks pass through to the UnityPlayer. The public methods that take one
 * String are the game-facing entry points: they toggle the banners, show the interstitial, log
 * screens and start the ranking flow. The ranking flow stores leaderboardScore, then either
 * submits it at once or signs in first. The GoogleApiClient callbacks and onActivityResult share
 * mSignInClicked and mConnectionResult, and outcomes reach the game as FinishRanking "true" or
 * "false" sent to MainMenuScene.
 */
package com.galnovex.playchessW;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.galnovex.network.HttpRequest;
import com.galnovex.network.HttpRequestListener;
import com.galnovex.network.NetProperties;
import com.galnovex.network.ParserData;
import com.galnovex.util.DebugLog;
import com.galnovex.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity	implements  HttpRequestListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks
{

    /**
     * Reloaded after each close, so one ad is normally ready for the next showFullBanner call.
     */
    private InterstitialAd interstitialAd;
	/**
	 * Kept in a field so the update dialog's click listener can read it after resultHttpRequest
	 * returns.
	 */
	private String appUrl;

    protected UnityPlayer mUnityPlayer; // don't change the name of this variable; referenced from native code

	/**
	 * Set by addRankingView and read by successLoginGoogle when the score is submitted.
	 */
	private long leaderboardScore;

    private GoogleApiClient mGoogleApiClient;

	/**
	 * Request code for the sign-in resolution screen; onActivityResult acts only on this code.
	 */
	private static final int RC_SIGN_IN = 10;

	/**
	 * Last connection failure, stored only after hasResolution() was true, so a non-null value
	 * always has a resolution.
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * Used when opening the leaderboard screen; onActivityResult ignores any code except
	 * RC_SIGN_IN, so that screen's result is dropped.
	 */
	private static final int RC_UNUSED = 5001;

	/**
	 * True while the user is in a sign-in attempt; it makes onConnectionFailed start resolution
	 * instead of reporting failure.
	 */
	private boolean mSignInClicked = false;

	/**
	 * Marks that connectLoginGoogle has run once, so later calls use the stored failure instead of
	 * a plain connect.
	 */
	private boolean bFirstSignInGoogle = false;


    private RelativeLayout adCenterLayout;
	private NativeExpressAdView mAdView;
    private NativeExpressAdView mAdCenterView;
	// The {@link Tracker} used to record screen views.
	private Tracker tracker;

	VideoController mVideoController;

	@Override protected void onCreate ( Bundle savedInstanceState )
	{
		// Called before setContentView, because a window feature cannot be requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.RGBX_8888);

		mUnityPlayer = new UnityPlayer(this);

		// The layout must be inflated before the findViewById calls below and in the ad setup
		// methods.
		setContentView(R.layout.playchess);

        mUnityPlayer.requestFocus();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		FrameLayout unityLayout = findViewById(R.id.unityLayout);
		// The UnityPlayer view is placed inside the layout's unityLayout frame, so the ad views in
		// the same layout can sit over it.
		unityLayout.addView(mUnityPlayer);

		DebugLog.sharedDebugLog();
        Util.sharedUtil().init();

		NetProperties.sharedNetProperties().init(this);
		// This activity is passed as the argument and implements HttpRequestListener, whose
		// callbacks are resultHttpRequest and resultErrHttpRequest.
		HttpRequest.sharedHttpRequest().updateCheck(this);

		// Obtain the shared Tracker instance.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker(getString(R.string.ga_trackingId));

		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);

		// Only built here; connect() is called only from the ranking and sign-in paths below,
		// never on start.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
		.addConnectionCallbacks(this)
		.addOnConnectionFailedListener(this)
		.addApi(Games.API)
		.addScope(Games.SCOPE_GAMES)
        .build();

		adViewTop();
        adViewCenter();
		adMobInterstitials();

        AppEventsLogger.activateApp(getApplication());
	}

	@Override
	protected void onStop() {
		DebugLog.log("========== onStop ============");
		super.onStop();
		// The client is released whenever the activity stops, so the next ranking request goes
		// through connectLoginGoogle again.
		if (mGoogleApiClient.isConnected()) {
			mGoogleApiClient.disconnect();
		}
	}

	// Quit Unity
	@Override protected void onDestroy () {
		// Unity is shut down before the activity's own teardown, then both banner views are
		// released.
		mUnityPlayer.quit();
		super.onDestroy();
		if (mAdView != null) {
			mAdView.destroy();
		}
        if (mAdCenterView != null) {
            mAdCenterView.destroy();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		if (mAdView != null) {
			mAdView.pause();
		}
        if (mAdCenterView != null) {
            mAdCenterView.pause();
        }
	}

// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
        mUnityPlayer.resume();
        if (mAdView != null) {
            mAdView.resume();
        }
        if (mAdCenterView != null) {
            mAdCenterView.resume();
        }
	}

// This ensures the layout will be correct.
	@Override public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

// Notify Unity of the focus change.
	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

// ACTION_MULTIPLE key events go straight to Unity; all others take the normal path.
	@Override public boolean dispatchKeyEvent( KeyEvent event )
	{
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
		{
			return mUnityPlayer.injectEvent(event);
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
	}

// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event) { return mUnityPlayer.injectEvent(event); }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Not resetting mSignInClicked on success lets a later failure be resolved again; a
		// cancelled or failed result clears it so onConnectionFailed reports failure instead.
		if (requestCode == RC_SIGN_IN) {
			if (resultCode != RESULT_OK) {
				mSignInClicked = false;
			}

			// If a connection is already in progress, the game gets "false" at once rather than
			// waiting for that attempt.
			if (!mGoogleApiClient.isConnecting()) {
				mGoogleApiClient.connect();
			}  else {
				DebugLog.log("onActivityResult failLoginGoogle");
				failLoginGoogle();
			}
		}
	}

	@Override
    public void resultHttpRequest(int ret, ParserData data) {
		// A missing or non-numeric "app_update" value makes parseInt throw; only the value 1 shows
		// the dialog.
		int appUpdateIndex = Integer.parseInt(data.parserTbl.get("app_update"));
        appUrl = data.parserTbl.get("app_url");

		DebugLog.log("appUpdateIndex : " + appUpdateIndex);
		DebugLog.log("appUrl : " + appUrl);

        if (appUpdateIndex == 1) {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // OK opens appUrl in a viewer and then finishes this activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                    startActivity(intent);
                    finish();
                }
            });
            alert.setMessage("New Update");
            alert.show();
        }
	}
	@Override
	public void resultErrHttpRequest(int ret, ParserData data) {
	}

	@Override
	public void onConnected(Bundle bundle) {
		DebugLog.log("========== onConnected ============== ");
		mSignInClicked = false;
		successLoginGoogle();
	}

	@Override
	public void onConnectionSuspended(int cause) {
		DebugLog.log("========== onConnectionSuspended ============== ");
		// Reconnects at once on any suspension cause.
		mGoogleApiClient.connect();
	}

	@Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
		DebugLog.log("========== onConnectionFailed ============== ");
		DebugLog.log("connectionResult.getErrorCode() : " + connectionResult.getErrorCode());
		// Errors without a resolution show the Play services dialog, where it has one, and send
		// Unity FinishRanking "false".
		if (!connectionResult.hasResolution()) {
			// show a localized error dialog.
			GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
			// Passes request code 0; the returned dialog may be null when no dialog applies, hence
			// the check.
			Dialog errorDialog = googleAPI.getErrorDialog(this, connectionResult.getErrorCode(), 0);
			if (errorDialog != null) errorDialog.show();
			failLoginGoogle();
			return;
		}

		// store that error
		mConnectionResult = connectionResult;

		// With no sign-in in progress the failure is only reported; the stored result stays for
		// the next connectLoginGoogle call.
		if (mSignInClicked) {
			DebugLog.log("onConnectionFailed 1");
			resolveSignInError();
		} else {
			DebugLog.log(" onConnectionFailed 2");
			failLoginGoogle();
		}
	}
	/**
	 * True only when the client exists and is connected, which happens between onConnected and the
	 * disconnect in onStop.
	 */
	private boolean isSignedIn() {
		return (mGoogleApiClient != null && mGoogleApiClient.isConnected());
	}


	/**
	 * The first call only connects and lets onConnectionFailed decide what happens. Later calls
	 * reuse the stored failure to start resolution, or connect again where none is stored (the
	 * connection was released in onStop). If already connected here, Unity is told the ranking
	 * failed.
	 */
	private void connectLoginGoogle() {
		// Set before connecting so that onConnectionFailed starts resolution; onConnected clears
		// it again.
		mSignInClicked = true;
		if (bFirstSignInGoogle == false) {
			DebugLog.log("loginGoogle 1");
			bFirstSignInGoogle = true;
			mGoogleApiClient.connect();
		} else {
			DebugLog.log("loginGoogle 2");
			if(!mGoogleApiClient.isConnected()){
				DebugLog.log("loginGoogle 3");
				if (mConnectionResult == null) mGoogleApiClient.connect();
				else resolveSignInError();
			} else {
				DebugLog.log("loginGoogle 4");
				failLoginGoogle();
			}
		}
	}
	private void successLoginGoogle() {

		DebugLog.log("successLoginGoogle");
		DebugLog.log("leaderboardScore : " + leaderboardScore);
		// Uses the score from the last addRankingView call; for example, a message "1200" submits
		// 1200.
		Games.Leaderboards.submitScoreImmediate(mGoogleApiClient,
		getString(R.string.leaderboardID), leaderboardScore)
		.setResultCallback(new ResultCallback<Leaderboards.SubmitScoreResult>() {

			@Override
			public void onResult(Leaderboards.SubmitScoreResult result) {
				// Sends "true" whatever status comes back, then opens the leaderboard screen.
				UnityPlayer.UnitySendMessage("MainMenuScene","FinishRanking","true");
				DebugLog.log("Leaderboards result.getStatus() : " + result.getStatus());
				DebugLog.log("Leaderboards result.getStatus() : " + result.getStatus().hashCode());
				startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
				getString(R.string.leaderboardID)), RC_UNUSED);
			}
		});
	}

	private void failLoginGoogle() {
		DebugLog.log("failLoginGoogle");
		UnityPlayer.UnitySendMessage("MainMenuScene","FinishRanking","false");
	}
	private void resolveSignInError() {
		DebugLog.log("============== resolveSignInError  ================= ");

		// A null stored result means no failure with a resolution has been seen, so the game is
		// told the ranking failed.
		if (mConnectionResult == null) {
			DebugLog.log("resolveSignInError");
			failLoginGoogle();
		} else {
			if (mConnectionResult.hasResolution()) {
				try {
					DebugLog.log("resolveSignInError 1");
					// The user's answer comes back through onActivityResult with RC_SIGN_IN.
					mConnectionResult.startResolutionForResult(this, RC_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
					DebugLog.log("resolveSignInError 2 ");
					// If the resolution intent cannot be sent, a new connect lets
					// onConnectionFailed or onConnected handle the outcome.
					mGoogleApiClient.connect();
				}
			}
		}
	}
	private void adViewTop() {

        mAdView =  findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
	}

	private void adViewCenter() {

		adCenterLayout = findViewById(R.id.adView_medium_layout);

		mAdCenterView = findViewById(R.id.adCenterView);
		// Video in the center ad starts muted; its controller is kept so onAdLoaded can check for
		// video content.
		VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
		mAdCenterView.setVideoOptions(videoOptions);
		mVideoController = mAdCenterView.getVideoController();
		mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
			@Override
			public void onVideoEnd() {
				DebugLog.log("Video playback is finished.");
				super.onVideoEnd();
			}
		});

		mAdCenterView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (mVideoController.hasVideoContent()) {
					DebugLog.log("Received an ad that contains a video asset.");
				} else {
					DebugLog.log("Received an ad that does not contain a video asset.");
				}

			}
		});

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdCenterView.loadAd(adRequest);
	}
	void adMobInterstitials()
	{
		DebugLog.log("====adMobInterstitials==== ");
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.ad_unit_full_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				DebugLog.log("====adMobInterstitials : onAdClosed");
				requestNewInterstitial();
			}

			@Override
			public void onAdLoaded() {
				DebugLog.log("===adMobInterstitials : onAdLoaded");
			}

			@Override
			public void onAdFailedToLoad(int errorcode) {
				DebugLog.log("====adMobInterstitials : onAdFailedToLoad");
			}

		});
		// Starts the first load as soon as the listener is set, so an ad can be ready before the
		// game first asks for one.
		requestNewInterstitial();

	}

	void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	// Start Unity Function
	public String getLocalizableString(String msg)
	{
		// The msg argument is ignored; this returns the localizable value held by the shared Util.
		return Util.sharedUtil().localizable;
	}

    public void showTopBanner(String msg)
    {

    }

    public void showCenterBanner(String msg)
    {
        // View changes are posted to the main thread with runOnUiThread, so the callers of these
        // methods need not run on it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.setVisibility(View.GONE);
                // A fresh center ad is requested each time it is shown, while the top banner is
                // hidden in the same step.
                mAdCenterView.loadAd(new AdRequest.Builder().build());
                adCenterLayout.setVisibility(View.VISIBLE);
            }
        });
    }
	public void hiddenCenterBanner(String msg)
	{
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Restores the top banner without reloading it and hides the whole center layout.
                mAdView.setVisibility(View.VISIBLE);
                adCenterLayout.setVisibility(View.GONE);
            }
        });
    }

	public void showFullBanner(String msg)
	{
	    runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    DebugLog.log("========== showInterstitial 1");
                    // The Handler is created inside the main-thread runnable, so the delayed show
                    // also runs on the main thread after 300 ms.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("========== showInterstitial 2");
                            interstitialAd.show();
                        }
                    }, 300);
                } else {
                    DebugLog.log("========== showInterstitial 3");
                    // When no ad is loaded this call shows nothing and only starts a load for a
                    // later call.
                    requestNewInterstitial();
                }
            }
        });

	}
	public void googleAnalytics(String msg)
	{
		DebugLog.log("googleAnalytics : " + msg);
		// The message becomes the screen name, and one screen-view hit is sent for it.
		tracker.setScreenName(msg);
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	public void addRankingView(String msg)
	{
		DebugLog.log("================= addRankingView : " + msg);

		// The message must be a decimal long, or parseLong throws before any sign-in work starts.
		leaderboardScore = Long.parseLong(msg);

        // An already connected client skips sign-in and submits straight away; otherwise
        // connectLoginGoogle starts or resumes the sign-in flow.
        if (isSignedIn() == true) {
			DebugLog.log("success googlelogin");
			successLoginGoogle();
        } else {
			DebugLog.log("connect googlelogin");
			connectLoginGoogle();
        }
	}
}
