/*
 * Searches the game tree with NegaScout inside iterative deepening, running full searches from
 * depth 1 up to the requested depth. deepTable lives across all iterations and maps a board hash
 * key to the index of the best move found there, which later iterations swap to the front so it is
 * searched first. transTable is recreated for every root move and caches a node's improved score
 * so repeated positions can cut off early. Each search step makes a move, flips the hash key's
 * turn, recurses, undoes the move and restores the saved key, so board state and key must always
 * be restored in that order.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.MoveWay;
import com.galnovex.board.TableValue;
import com.galnovex.board.Way;
import com.galnovex.board.Ways;

import java.util.Hashtable;

public class NegaScout_Iter extends GameTree {
	/**
	 * Per-root-move cache of node scores; emptied before each root move is searched.
	 */
	private Hashtable transTable;
	/**
	 * Best-child index per position, kept across deepening iterations and dropped after the
	 * search.
	 */
	private Hashtable deepTable;
	private int nDepth;

	public NegaScout_Iter(Board board) {
		super(board);
	}

	/**
	 * Move played at each depth of the current line; four slots match the per-depth buffers.
	 */
	Way[] moveLink = new Way[4];

	{
		for (int i = 0; i < 4; i++) {
			moveLink[i] = new Way();
		}
	}

	/**
	 * Only the result of the deepest iteration is returned; shallower iterations serve to fill
	 * deepTable for move ordering.
	 */
	@Override
	public MoveWay getBestMove(boolean bYour, int dep) {

		MoveWay bestWay = null;
		deepTable = new Hashtable();

		for (int i = 1; i <= dep; i++) {
			vDebugMove.removeAllElements();

			System.gc();
			nDepth = i;
			bestWay = getBest(bYour, 0);
		}

		deepTable = null;
		transTable = null;

		System.gc();
		return bestWay;
	}

	/**
	 * Searches every root move that passes the board's filter, keeping the move that raises the
	 * best score a; if none passes, the returned MoveWay keeps its default fields.
	 */
	private MoveWay getBest(boolean bYour, int dep) {

		MoveWay bestWay = new MoveWay();
		Integer key = board.getHashKey();

		int alpha = -10000 * 10;
		int beta = 10000 * 10;

		int a = alpha, b = beta;
		Ways ways = board.getUnionWays(bYour, ways_dep[dep]);

		// Moves the remembered best move to slot 0 so it is searched with the full window first.
		TableValue bestChildLoc = (TableValue) deepTable.get(key);

		if (bestChildLoc != null) {
			Way temp = ways.aWay[bestChildLoc.nValue];
			ways.aWay[bestChildLoc.nValue] = ways.aWay[0];
			ways.aWay[0] = temp;
		} else {
			bestChildLoc = new TableValue();
			deepTable.put(key, bestChildLoc);
		}

		for (int cnt = 0; cnt < ways.nRegCnt; cnt++) {
			Way way = ways.aWay[cnt];
			if (board.checkFilterWay(way) == Board.WAY_POSSIBLE) {
				transTable = new Hashtable();

				int t;

				moveLink[dep] = way;
				board.makeMove(way, vir_dep[dep]);
				// The hash key must reflect the side to move before the child looks up its tables.
				board.changeKeyTurn();

				t = -negaScout(-b, -a, dep + 1, !bYour);
				int oa = a;
				// After the first move, children are searched with a null window; a score strictly
				// between a and beta means the guess failed, so it is searched again with the full
				// window. At dep == nDepth - 1 the child is a leaf whose value is already exact,
				// so no re-search is run.
				if (t > a && t < beta && cnt > 0) {
					if (dep < nDepth - 1) {
						REUSE++;
						a = -negaScout(-beta, -t, dep + 1, !bYour);
					}
				}
				board.unMakeMove(way, vir_dep[dep]);
				// Restores the key saved before the move, undoing changeKeyTurn and any key
				// changes made by makeMove.
				board.nKey = key;

				a = Math.max(a, t);
				MoveWay debug = new MoveWay();

				debug.nSrcRow = way.nSrcRow;
				debug.nSrcCols = way.nSrcCols;
				debug.nType = way.nType;
				debug.nDesRow = way.nDesRow;
				debug.nDesCols = way.nDesCols;
				debug.nDebugEval = a;

				vDebugMove.addElement(debug);

				if (oa != a) {
					bestChildLoc.nValue = cnt;
					bestWay.nSrcRow = way.nSrcRow;
					bestWay.nSrcCols = way.nSrcCols;
					bestWay.nType = way.nType;
					bestWay.nDesRow = way.nDesRow;
					bestWay.nDesCols = way.nDesCols;
					bestWay.nDebugEval = a;
					bestWay.debug();

				}
				// Sets the null window (a, a + 1) for the next move, which only needs to prove it
				// is no better than a.
				b = (a + 1);
			}
		}
		return bestWay;
	}

	/**
	 * Returns the negamax score of the current position for the side to move, within the window
	 * alpha..beta; depth nDepth is a leaf scored by calcEval.
	 */
	private int negaScout(int alpha, int beta, int dep, boolean bYour) {
		int a, b, t;
		Integer key = board.getHashKey();

		a = alpha;
		b = beta;

		// A cached score raises a and ends the node at once when it already reaches beta.
		TableValue nodeValue = (TableValue) transTable.get(key);
		if (nodeValue != null) {
			a = nodeValue.nValue;
			if (a >= beta) {

				return a;
			}
		} else {
			nodeValue = new TableValue();
		}

		if (dep != nDepth) {
			Ways ways = board.getUnionWays(bYour, ways_dep[dep]);
			TableValue bestChild = (TableValue) deepTable.get(key);

			if (bestChild != null) {
				Way temp = ways.aWay[bestChild.nValue];
				ways.aWay[bestChild.nValue] = ways.aWay[0];
				ways.aWay[0] = temp;
			} else {
				bestChild = new TableValue();
				deepTable.put(key, bestChild);
			}

			for (int cnt = 0; cnt < ways.nRegCnt; cnt++) {
				Way way = ways.aWay[cnt];

				moveLink[dep] = way;
				board.makeMove(way, vir_dep[dep]);
				board.changeKeyTurn();

				t = -negaScout(-b, -a, dep + 1, !bYour);

				int oa = a;
				if (t > a && t < beta && cnt > 0) {
					if (dep < nDepth - 1) {
						REUSE++;
						a = -negaScout(-beta, -t, dep + 1, !bYour);
					}
				}
				board.unMakeMove(way, vir_dep[dep]);
				board.nKey = key;

				a = Math.max(a, t);
				if (oa != a) {
					bestChild.nValue = cnt;

					nodeValue.nValue = a;
					transTable.put(key, nodeValue);
				}

				// Beta cutoff: the opponent will avoid this line, so the remaining moves are
				// skipped.
				if (a >= beta) {
					return a;
				}

				b = (a + 1);
			}
			return a;
		} else {
			a = calcEval(bYour, dep);
			return a;
		}

	}
}
