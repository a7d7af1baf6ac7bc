/*
 * Common base for play-screen states; it keeps the GameView as play for subclasses.
 */
package com.galnovex.play;

import android.graphics.Canvas;

abstract class PlayViewState implements Viewable {
	protected GameView play;
	public PlayViewState (GameView playScreen) {
		play = playScreen;
	}
	@Override
	public abstract void action();
	
	@Override
	public abstract void paint(Canvas g);

}
