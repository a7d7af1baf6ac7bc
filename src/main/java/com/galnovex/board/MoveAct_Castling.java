/*
 * Animates castling: the king and rook move at once, each is put back into the board array when it
 * stops, and the listener is told only after both have stopped.
 */
package com.galnovex.board;

import android.graphics.Canvas;

import com.galnovex.play.Viewable;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.Resource;

public class MoveAct_Castling implements Viewable {
	
	private BoardAnimation listener;
	private BoardBase board;
	private MoveWay move;
	private Stone moveStone, _moveStone;
	private int nFrame;
	
	public MoveAct_Castling(BoardAnimation listener, BoardBase board, MoveWay move) {
		// init
		this.listener = listener;
		this.board = board;
		this.move = move;
		this.moveStone = move.moveStone;
		
		// mainStone
		moveStone.setDesCoor(
			BoardBase.getPixelX(move.nDesCols), BoardBase.getPixelY(move.nDesRow));
		moveStone.setState(Stone.S_READY_MOVE);
		
		// subStone
		int row = move.nSrcRow, col;
		// The rook starts in the king's source row, at column 0 for CASTLING_L or 7 otherwise, and
		// lands beside the king's destination on the inner side; for example, a king going to
		// column 2 moves the rook from 0 to 3.
		col = move.nType==MoveWay.CASTLING_L? 0 : BoardBase.ROW-1;

		int _row = move.nSrcRow;
		int _col;

		_col = move.nType==MoveWay.CASTLING_L? move.nDesCols+1 : move.nDesCols-1;
		
		// set stone		
		_moveStone = board.getStone(row, col);
		// The rook leaves the array now so drawBoardStones does not draw it at its old cell while
		// paint draws it moving.
		board.stones[row][col] = null;
		_moveStone.setState(Stone.S_READY_MOVE);
		_moveStone.setDesCoor(
			BoardBase.getPixelX(_col), BoardBase.getPixelY(_row));
		_moveStone.nMoveY = -5;				

	}
	
	public void pointer(int x, int y){
		
	}	
	
	public void action() {
		
		moveStone.act();
		_moveStone.act();
		if(moveStone.nState==Stone.S_STAY) {
			board.setStone(moveStone, move.nDesRow, move.nDesCols);
		}
		if(_moveStone.nState==Stone.S_STAY) {
			_moveStone.nMoveY = 0;
			int row = BoardBase.getRow(_moveStone.nDrawY);
			int col = BoardBase.getCols(_moveStone.nDrawX);
			board.setStone(_moveStone, row, col);
		}
		
		if((moveStone.nState==Stone.S_STAY) && (_moveStone.nState==Stone.S_STAY)) {
			
			// The first frame with both stopped places the king and plays the sound, and the next
			// frame calls arrive.
			if(nFrame==0) {
				board.setStone(moveStone, move.nDesRow, move.nDesCols);
				Galnovex.sound.playSound(Resource.SOUND_PUTSTONE);
			}
			else if(nFrame==1) listener.arrive();
			nFrame++;
		}
		
	}
	
	public void paint(Canvas g) {
	
		board.drawBoardStones(g);
		board.drawStone(g, _moveStone);
		board.drawStone(g, moveStone);
		
	}
	public void keyEvent(int keyType, int keyCode) {
		
	}	
	
}
