/*
 * Shows the check popup and image with one shared alpha. For frames 1–19 both are fully opaque. On
 * frames 20–29 alpha falls by 25 each frame, from 255 to 5. On frame 30 the event removes itself
 * through play.removeEvtView.
 */
package com.galnovex.play;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnovex.gamedata.Player;
import com.galnovex.util.BitmapMaker;

public class EvtView_Check extends PlayViewState {
	private int nFrame;
	private Player player;
	private BitmapMaker check,popup;
	int imgX,imgY;
	int alpha;
	public EvtView_Check(GameView playScreen,Player curPlayer,BitmapMaker img,BitmapMaker back)
	{
		super(playScreen);
		player = curPlayer;
		check = img;
		popup = back;
		alpha = 255;
	}
	public void keyEvent(int keyState, int keyCode) {

	}

	@Override
	public void paint(Canvas g) {
		// A new Paint is made on each draw so both bitmaps use the current alpha.
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		popup.setPaint(paint);
		popup.draw(g);
		check.setPaint(paint);
		check.draw(g);
	}

	@Override
	public void action() {
		nFrame++;
		// Ten steps of 25 leave alpha at 5, which stays above 0 before removal at frame 30.
		switch(nFrame)
		{
		case 20:
			alpha-=25;
			break;
		case 21:
			alpha-=25;
			break;
		case 22:
			alpha-=25;
			break;
		case 23:
			alpha-=25;
			break;
		case 24:
			alpha-=25;
			break;
		case 25:
			alpha-=25;
			break;
		case 26:
			alpha-=25;
			break;
		case 27:
			alpha-=25;
			break;
		case 28:
			alpha-=25;
			break;
		case 29:
			alpha-=25;
			break;

		case 30:play.removeEvtView();break;
		}
	}

	@Override
	public void pointer(int curX, int curY) {

	}

	public void setCursor(int curIdx) {

	}

}
