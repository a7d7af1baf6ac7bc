/*
 * Extends Way with move kind constants and the stones a move involves: the mover, a captured stone
 * and a promotion replacement.
 */
package com.galnovex.board;

public class MoveWay extends Way {
	
	public final static byte NORMAL = 0;
	public final static byte ANPASANG = 1;
	public final static byte CASTLING_R = 2;
	public final static byte CASTLING_L = 3;
	public final static byte PROMOTION = 4;
	public final static byte REVIVE = 5;

	public Stone moveStone, dieStone;
	public Stone promotionStone;
	public boolean bPormote;
	public int nDebugEval;	
	
	public void setMoveStone(Stone stone) {
		this.moveStone = stone;
	}
	
	public void setPoromotionStone(Stone stone) {
		this.promotionStone = stone;
	}
	
	public void debug() {
	}

}
