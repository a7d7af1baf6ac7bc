/*
 * Animates an en passant capture: the pawn moves to its target, the pawn it passes is handed to an
 * effect view and cleared from the board, and the listener is told of arrival once the moving
 * stone stays.
 */
package com.galnovex.board;

import android.graphics.Canvas;

import com.galnovex.play.EffView_StoneBlank;
import com.galnovex.play.GameView;
import com.galnovex.play.Viewable;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.Resource;

public class MoveAct_Enpasant implements Viewable {
	
	private BoardAnimation moveable;
	private GameView screen;
	private BoardBase board;
	private MoveWay move;
	private Stone moveStone;
	private int nFrame;

	public MoveAct_Enpasant(BoardAnimation moveable, BoardBase board, MoveWay move) {
		
		this.moveable = moveable;
		// This constructor assumes the listener is also the GameView that owns the effect views.
		this.screen = (GameView)moveable;
		this.board = board;
		this.move = move;
		this.moveStone = move.moveStone;
		
		// mainStone
		this.moveStone.setDesCoor(
			BoardBase.getPixelX(move.nDesCols), BoardBase.getPixelY(move.nDesRow));
		this.moveStone.setState(Stone.S_READY_MOVE);
	}
	
	public MoveAct_Enpasant(GameView screen, BoardAnimation moveable, 
							BoardBase board, MoveWay move) {
		this.moveable = moveable;
		this.screen = screen;
		this.board = board;
		this.move = move;
		this.moveStone = move.moveStone;
		
		// mainStone
		this.moveStone.setDesCoor(
			BoardBase.getPixelX(move.nDesCols), BoardBase.getPixelY(move.nDesRow));
		this.moveStone.setState(Stone.S_READY_MOVE);
	}

	public void pointer(int x, int y){
		
	}

	public void action() {
		moveStone.act();
		if(moveStone.nState==Stone.S_STAY) {
			if(nFrame==0) {
				board.setStone(moveStone, move.nDesRow, move.nDesCols);
				// The sound plays only if nEffSeek is zero on the first staying frame, while
				// arrive is tried on every staying frame and called whenever nEffSeek is zero.
				if(screen.nEffSeek == 0) {
					Galnovex.sound.playSound(Resource.SOUND_PUTSTONE);	
				}
				
			}	
			if(screen.nEffSeek == 0) {
				moveable.arrive();
			}
			nFrame++;
		} else if(this.moveStone.nState==Stone.S_DOWN && moveStone.nFrame==0) {
			// 앙파상으로 잡히는 폰은 출발 행, 도착 열에 있음
			int row = move.nSrcRow;
			// Example: a pawn going from row 3, column 4 to row 2, column 5 captures the pawn at
			// row 3, column 5.
			int col = move.nDesCols;
			// Runs once, on the first frame of S_DOWN. The effect view receives the pawn before
			// its cell is cleared.
			if(board.stones[row][col]!=null) {
				screen.addEffView(new EffView_StoneBlank(
					screen, row, col, board.stones[row][col]));
				board.stones[
					move.nSrcRow][move.nDesCols] = null;
			}
		}
	}
	
	public void paint(Canvas g) {
		board.drawBoardStones(g);
		board.drawStone(g, moveStone);
	}
	public void keyEvent(int keyType, int keyCode) {
		
	}	
	
}
