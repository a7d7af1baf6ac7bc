/*
 * Replaces SurfaceView's holder under Robolectric with one whose lockCanvas draws onto a 480 by
 * 800 bitmap, matching the tests' w480dp-h800dp-mdpi screen, so the game's drawing code runs
 * without a real surface.
 */
package com.galnovex.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/** The host's part: a surface whose holder locks a canvas over a bitmap. */
@Implements(SurfaceView.class)
public class CanvasSurfaceView extends ShadowSurfaceView {
	private final BitmapHolder holder = new BitmapHolder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class BitmapHolder extends FakeSurfaceHolder {
		public final Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);

		@Override
		public Canvas lockCanvas(Rect dirty) {
			return new Canvas(bitmap);
		}

		/**
		 * Posting does nothing: the drawing already sits in the bitmap.
		 */
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
		}
	}
}
