// Stand-in for Google Mobile Ads' VideoController: the stand-in ads carry no video, so no
// callback is ever made.
package com.google.android.gms.ads;

public class VideoController {
	public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
	}

	public boolean hasVideoContent() {
		return false;
	}

	public abstract static class VideoLifecycleCallbacks {
		public void onVideoEnd() {
		}
	}
}
