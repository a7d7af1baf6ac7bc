package com.galnovex.board;

import android.graphics.Canvas;

import com.galnovex.play.EffView_StoneBlank;
import com.galnovex.play.GameView;
import com.galnovex.play.Viewable;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.Resource;

public class MoveAct_Normal implements Viewable {
	
	private BoardAnimation moveable;
	private GameView screen;
	private BoardBase board;
	private MoveWay move;
	private Stone moveStone;
	private int nFrame;

	/**
	 * The listener must be a GameView, because it is cast for effects and nEffSeek.
	 */
	public MoveAct_Normal(BoardAnimation moveable, BoardBase board, MoveWay move) {
		// init
		this.screen = (GameView)moveable;
		this.moveable = moveable;
		this.board = board;
		this.move = move;
		this.moveStone = move.moveStone;
		
		// mainStone
		moveStone.setDesCoor(
			BoardBase.getPixelX(move.nDesCols), BoardBase.getPixelY(move.nDesRow));
		moveStone.setState(Stone.S_READY_MOVE);
	}
	
	public MoveAct_Normal(GameView screen, BoardAnimation moveable, BoardBase board, MoveWay move) {
		// init
		this.screen = screen;
		this.moveable = moveable;
		this.board = board;
		this.move = move;
		this.moveStone = move.moveStone;
		
		// mainStone
		moveStone.setDesCoor(
			BoardBase.getPixelX(move.nDesCols), BoardBase.getPixelY(move.nDesRow));
		moveStone.setState(Stone.S_READY_MOVE);
	}
	
	public void pointer(int x, int y){
		
	}	
	
	public void action() {
		// Places the stone on the first stopped frame. While nEffSeek is nonzero, the sound is
		// skipped and arrive waits; then arrive repeats on each call.
		if(moveStone.nState==Stone.S_STAY) {
			if(nFrame==0) {
				board.setStone(moveStone, move.nDesRow, move.nDesCols);
				if( screen.nEffSeek == 0 ) 
					Galnovex.sound.playSound(Resource.SOUND_PUTSTONE);                	
			}
			if( screen.nEffSeek == 0 ) 
				moveable.arrive();
			nFrame++;
		} else {
			// A stone already on the destination is a capture. On the first frame of S_DOWN it
			// goes to an effect view, then is removed.
			if(moveStone.nState==Stone.S_DOWN && moveStone.nFrame==0) {
				int row = move.nDesRow;
				int col = move.nDesCols;
				if(board.stones[row][col]!=null) {
					screen.addEffView(new EffView_StoneBlank(
						screen, row, col, board.stones[row][col]));
					board.stones[
						row][col] = null;
				}
			}
			// Because stepping comes after the checks, S_STAY is seen one call after act sets it.
			moveStone.act();
		}
	}
	
	public void paint(Canvas g) {
		board.drawBoardStones(g);
		board.drawStone(g, moveStone);
	}
	
	public void keyEvent(int keyType, int keyCode) {
		
	}	
	
}
