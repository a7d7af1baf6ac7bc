/*
 * A promotion event whose constructor keeps only the GameView; action, paint and pointer have
 * empty bodies.
 */
package com.galnovex.play;

import android.graphics.Canvas;

public class EvtView_Promotion extends PlayViewState {
	byte nPromotion;
	int nSelectPro;
	public EvtView_Promotion(GameView playScreen,int srcRow,int srcCols) {
		super(playScreen);
	}
	@Override
	public void action() {

	}
	@Override
	public void paint(Canvas g) {

	}
	@Override
	public void pointer(int curX, int curY) {

	}
}
