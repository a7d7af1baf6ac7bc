/*
 * Plain holder for rows, columns, four stones and a saved key; it has no behavior.
 */
package com.galnovex.board;

public class VirtualVal
{
	public int nSrcRow;	public int casRow;	public int desRow;
	public int nDesRow;

	public int casCols;
	public int desCols;
	public int nDesCols;		

	
	public Stone move;
	public Stone dieStone;
	public Stone proNext;
	public Stone proPre;
	public int preZobKey;
}
