/*
 * Chooses the computer's move: getBestWay maps a player level to a search depth and an evaluation
 * style, stores them in static fields, and hands the search to a subclass through getBestMove. The
 * subclass's search calls calcEval at its leaves, and calcEval reads those static fields, so
 * getBestWay must set them before searching. The constructor builds one evaluator per style plus
 * per-depth Ways and VirtualVal buffers that the recursion reuses instead of allocating at every
 * node.
 */
package com.galnovex.gametree;

import android.util.Log;

import com.galnovex.board.Board;
import com.galnovex.board.MoveWay;
import com.galnovex.board.Stone;
import com.galnovex.board.VirtualVal;
import com.galnovex.board.Ways;
import com.galnovex.util.Resource;

import java.util.Vector;

public abstract class GameTree {

	protected Board board;

	protected Stone[][] stones;

	/**
	 * Indexed by search depth, so each ply of the recursion generates moves into its own buffer
	 * without overwriting its parent's list.
	 */
	protected Ways[] ways_dep;
	protected VirtualVal[] vir_dep;

	/**
	 * Bounds the per-depth buffers: a search may use depth indexes 0 to 3 only.
	 */
	private final int MAX_DEPTH = 4;

	/**
	 * Shared counters for the last search: REUSE counts re-searches, LEAF_CNT counts calcEval
	 * calls, and time holds elapsed milliseconds once getBestWay returns.
	 */
	public static int REUSE;
	public static int LEAF_CNT;
	public static long time;
	public static int DEPTH;
	public static Vector vDebugMove = new Vector();

	protected boolean bYourColor;

	public static final byte EVAL_2BABO = 0;
	public static final byte EVAL_2LOW = 1;
	public static final byte EVAL_2MID = 2;
	public static final byte EVAL_2HI = 3;
	public static final byte EVAL_2BEST = 4;
	public static final byte EVAL_3 = 5;

	/**
	 * Indexed by the EVAL_* constants; the constructor fills slots 0 to 4.
	 */
	private EvalutionCalc[] calcurator;

	public static byte EVALTYPE;

	public GameTree(Board board) {
		this.board = board;

		calcurator = new EvalutionCalc[7];
		calcurator[EVAL_2BABO] = new Eval2_0Babo(board);
		calcurator[EVAL_2LOW] = new Eval2_1Low(board);
		calcurator[EVAL_2MID] = new Eval2_2Mid(board);
		calcurator[EVAL_2HI] = new Eval2_3HI(board);
		calcurator[EVAL_2BEST] = new Eval2_4Best(board);

		ways_dep = new Ways[MAX_DEPTH];
		vir_dep = new VirtualVal[MAX_DEPTH];
		for (int dep = 0; dep < MAX_DEPTH; dep++) {
			ways_dep[dep] = new Ways(Ways.UNION);
			vir_dep[dep] = new VirtualVal();
		}
	}

	public MoveWay getBestWay(boolean bYour, int playerLv) {
		time = System.currentTimeMillis();

		LEAF_CNT = REUSE = 0;
		byte evalType;
		// A number from 0 to 99; levels 1 and 2 use it so that values below 70 (70 in 100) pick
		// the weaker evaluator.
		int rnd = Resource.rnd.nextInt(100);

		int depth = 2;

		Log.i("-->", "== AI< " + playerLv + " > AI ==");
		switch (playerLv) {
			case 0:
				depth = 2;
				// Level 0 picks any of the five filled evaluators with equal chance.
				evalType = (byte) Resource.rnd.nextInt(5);
				break;

			case 1:
				depth = 2;
				if (rnd < 70) evalType = EVAL_2LOW;
				else evalType = EVAL_2MID;
				break;

			case 2:
				depth = 2;
				if (rnd < 70) evalType = EVAL_2MID;
				else evalType = EVAL_2HI;
				break;

			case 3:
				depth = 2;
				evalType = EVAL_2BEST;
				break;

			case 4:
				depth = 2;
				evalType = EVAL_2BEST;
				break;

			default:
				depth = 2;
				evalType = EVAL_2BEST;
				break;

		}

		// These are set before searching because calcEval reads EVALTYPE and bYourColor.
		DEPTH = depth;
		EVALTYPE = evalType;
		bYourColor = bYour;

		MoveWay moveWay = getBestMove(bYour, DEPTH);
		time = System.currentTimeMillis() - time;

		return moveWay;
	}

	protected abstract MoveWay getBestMove(boolean bYour, int dep);

	/**
	 * The score is always computed from bYourColor's side and negated at odd depths so each
	 * negamax caller sees it from the side to move. Example: calcBoard returns 50 at depth 1, this
	 * returns -50, and the negation in the caller restores 50 at the root.
	 */
	public int calcEval(boolean your, int dep) {
		LEAF_CNT++;

		int eval = calcurator[EVALTYPE].calcBoard(bYourColor);

		if (dep % 2 == 0) return eval;
		else return -eval;
	}
}
