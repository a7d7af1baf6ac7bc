/*
 * Base for evaluators: keeps the board, its stones array and an EvalutionPosition built on it;
 * subclasses implement calcBoard.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.Stone;

public abstract class EvalutionCalc {
	protected EvalutionPosition evalPos;
	protected Stone stones[][];
	protected Board board;
	public EvalutionCalc(Board bd) {
		board = bd;
		evalPos = new EvalutionPosition(bd);
		stones = bd.stones;
	}
	public abstract int calcBoard(boolean bYourStone);
}
