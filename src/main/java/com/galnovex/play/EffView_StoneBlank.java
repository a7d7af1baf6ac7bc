/*
 * A short board effect for a square that plays no animation. action counts frames and plays the
 * capture sound on the first frame. paint removes the effect from the screen when the count
 * reaches 9.
 */
package com.galnovex.play;

import android.graphics.Canvas;

import com.galnovex.board.BoardBase;
import com.galnovex.board.Stone;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.Resource;

public class EffView_StoneBlank implements Viewable {
	private boolean bYourStone;
	public GameView screen;
	public Stone stone;
	private int nFrame;
	private int nDrawX, nDrawY;
	public EffView_StoneBlank(GameView playScreen,int nRow, int nCols,Stone g) {
		screen = playScreen;
		stone = g;
		nDrawX = BoardBase.getPixelX(nCols);
		nDrawY = BoardBase.getPixelY(nRow);
	}
	@Override
	public void action() {
		// paint checks this counter, so removal happens at the ninth action call.
		nFrame++;
		if(nFrame == 1) {
			Galnovex.sound.playSound(Resource.SOUND_GETSTONE);
		}
	}

	public void keyEvent(int keyState, int keyCode) {

	}

	public void draw(Canvas g, int dir, int tempX, int tempY) {

	}

	@Override
	public void paint(Canvas g) {
		switch(nFrame) {
			case 9:
				screen.removeEffView(this);
				break;
		}
	}

	@Override
	public void pointer(int curX, int curY) {

	}

}
