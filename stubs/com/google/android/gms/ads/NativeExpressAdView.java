// Stand-in for Google Mobile Ads' NativeExpressAdView: an empty view that fetches nothing; a
// request reports loaded on the next pass of the main looper and is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class NativeExpressAdView extends View {
	private final VideoController videoController = new VideoController();
	private AdListener listener;

	public NativeExpressAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoOptions(VideoOptions options) {
	}

	public VideoController getVideoController() {
		return videoController;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		Log.i("Ads", "native ad requested " + getResources().getResourceEntryName(getId()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = null;
	}
}
