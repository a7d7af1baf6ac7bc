package com.galnovex.board;

/**
 * One move from a source square to a destination square; nType takes the MoveWay constants.
 */
public class Way {
	public int nSrcRow, nSrcCols;
	public int nDesRow, nDesCols;
	public int nType;
}
