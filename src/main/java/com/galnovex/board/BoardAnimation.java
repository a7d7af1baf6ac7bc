/*
 * Contract for animating a stone's move and signalling when it arrives.
 */
package com.galnovex.board;

public interface BoardAnimation 
{
	public void moveStone(MoveWay mw);
	public void arrive();
}
