package com.galnovex.play;

import android.graphics.Canvas;

import com.galnovex.gamedata.Player;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.BitmapMaker;
import com.galnovex.util.Resource;

/**
 * Checkmate event. It plays a sound at frame 2, and at frame 30 it closes and sets the result for
 * the winner it was given.
 */
public class EvtView_CheckMate extends PlayViewState implements Resource {
	private int nFrame;
	private Player player;
	private BitmapMaker checkMate,popup;
	int imgX,imgY;
	int alpha;
	public EvtView_CheckMate(GameView playScreen,Player curPlayer,BitmapMaker img,BitmapMaker back)
	{
		super(playScreen);
		player = curPlayer;
		checkMate = img;
		popup = back;
		imgX = checkMate.getCoordinates().getX();
		imgY = checkMate.getCoordinates().getY();
		alpha = 255;
	}
	/**
	 * This constructor leaves the images null and alpha at 0. paint draws nothing, so no image is
	 * needed.
	 */
	public EvtView_CheckMate(GameView playScreen,Player curPlayer)
	{
		super(playScreen);
		player = curPlayer;
	}
	@Override
	public void action() {
		nFrame++;
		switch(nFrame)
		{
			case 2:
				// Sound plays only in YOU_COM. The sound chosen depends on whether player
				// is play.you.
				if(GameView.PLAY_TYPE==GameView.YOU_COM) {
					if(player == play.you) Galnovex.sound.playSound(SOUND_WIN);
					else Galnovex.sound.playSound(SOUND_LOSE);
				}
				break;
			case 30:
				play.removeEvtView();
				play.setReult(player);break;
		}
	}
	public void keyEvent(int keyState, int keyCode) {

	}

	@Override
	public void paint(Canvas g) {
	}

	@Override
	public void pointer(int curX, int curY) {

	}

	public void setCursor(int curIdx) {

	}

}
