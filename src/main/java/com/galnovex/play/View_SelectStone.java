/*
 * The state where a stone is chosen. pointer turns a touch into a board square and moves the
 * cursor. If the square holds a stone of the side to move, pointer records it as play.oneMove's
 * source and switches to View_SelectWay. For computer turns, action asks GameView for an AI move.
 * paint draws the cursors on human turns and a spinning clock on the computer's turn.
 */
package com.galnovex.play;

import android.graphics.Canvas;

import com.galnovex.board.BoardBase;
import com.galnovex.board.Stone;
import com.galnovex.util.BitmapMaker;

public class View_SelectStone extends PlayViewState {
	private int nPopIdx;
	private boolean bThink;
	/**
	 * This initializer runs after super(playScreen), so play is already set.
	 */
	private BoardBase board = play.board;
	private int nClockFrame;
	public View_SelectStone(GameView playScreen) {
		super(playScreen);
		play.board.curCur.initAct();
		play.board.waitCur.setArea();
	}
	@Override
	public void pointer(int curX, int curY) {
		// In YOU_COM, touches are ignored while com_2 is to move.
		if(GameView.PLAY_TYPE == GameView.YOU_COM && play.curPlayer == play.com_2) return;
		int nRow = BoardBase.getPointerRow(curY);
		int nCols = BoardBase.getPointerCols(curX);
		// getPointerRow and getPointerCols return -1 for touches outside the board.
		if(nRow != -1 && nCols != -1) {
			board.curCur.move(nRow, nCols);
			Stone curStone = board.getStone(board.curCur.nRow, board.curCur.nCols);
			if(curStone != null && play.curPlayer.nColor == curStone.nColor) {
				play.oneMove.nSrcRow = board.curCur.nRow;
				play.oneMove.nSrcCols = board.curCur.nCols;
				play.setView(new View_SelectWay(play));
			}
		}
	}

	@Override
	public void paint(Canvas g) {
		switch (GameView.PLAY_TYPE) {
		case GameView.YOU_COM:
			if(play.curPlayer == play.you) {
				// The waiting player's cursor appears only after that player has made at least one
				// move.
				if(play.waitPlayer.nMoveCnt>0)
					board.waitCur.draw(g);
				board.curCur.draw(g);
			}else{
				board.drawBoardStones(g);
				// The clock cycles through 10 images, for example nClockFrame 13 shows
				// imgClock[3]. It is hidden while nEvtSeek is nonzero. The early return avoids
				// drawing the stones twice.
				if(play.nEvtSeek==0)
					play.imgClock[nClockFrame%10].draw(g, play.board.CENTER_X, play.board.CENTER_Y,BitmapMaker.CENTER, BitmapMaker.CENTER);
				nClockFrame++;
				return;
			}
			break;
		case GameView.YOU_YOU:
			if(play.waitPlayer.nMoveCnt>0)
				board.waitCur.draw(g);
			board.curCur.draw(g);
			break;
		}
		board.drawBoardStones(g);
	}

	@Override
	public void action() {
		board.curCur.act();
		if(GameView.PLAY_TYPE == GameView.YOU_COM) {
			// bThink makes setAImove run only once per view.
			if(play.curPlayer == play.com_2 && !bThink) {
				bThink = true;
				play.setAImove();
			}
		}else if(GameView.PLAY_TYPE == GameView.COM_COM){
			// In COM_COM both sides are computer players, so each new View_SelectStone makes one
			// AI request.
			if(!bThink) {
				bThink = true;
				play.setAImove();
			}
		}
	}

	public void setCursor(int curIdx) {

	}

}
