/*
 * Picks a move for one side with a NegaScout-style search. getBestMove stores the depth limit in
 * nDepth and calls getBest at level 0. getBest and negaScout make each move, score it as the
 * negated result of the next level, then unmake it. negaScout returns calcEval once dep reaches
 * nDepth. Each level uses its own ways_dep[dep] and vir_dep[dep] buffers, so every makeMove must
 * be undone at the same level before the next move is tried.
 */
package com.galnovex.gametree;

import com.galnovex.board.Board;
import com.galnovex.board.MoveWay;
import com.galnovex.board.Way;
import com.galnovex.board.Ways;

public class NegaScout_Normal extends GameTree {
	/**
	 * Leaf level: negaScout evaluates instead of expanding when dep equals this value.
	 */
	private int nDepth;
	public NegaScout_Normal(Board bd) {
		super(bd);
	}

	@Override
	public MoveWay getBestMove(boolean bYour, int dep) {
		nDepth = dep;
		MoveWay bestWay = getBest(bYour, 0);
		return bestWay;
	}

	private MoveWay getBest(boolean bYour, int dep) {
		MoveWay bestWay = new MoveWay();
		int alpha = -100000;
		int beta = 100000;
		int curAlpha;
		int curBeta;
		Ways ways = board.getUnionWays(bYour,ways_dep[dep]);
		curAlpha = alpha;
		curBeta = beta;
		for(int cnt = 0; cnt < ways.nRegCnt; cnt++) {
			Way way = ways.aWay[cnt];
			// Only the root skips moves for which checkFilterWay does not return WAY_POSSIBLE;
			// deeper levels search every move.
			if(board.checkFilterWay(way) == Board.WAY_POSSIBLE) {
				board.makeMove(way, vir_dep[dep]);
				// The first move is searched with the full window; after it, curBeta is curAlpha +
				// 1, which makes a null-window probe.
				int score = -negaScout(-curBeta, -curAlpha, dep + 1, !bYour);
				int oldAlpha = curAlpha;
				// A probe landing strictly between curAlpha and beta was cut short, so later moves
				// are searched again with window (score, beta). This is skipped when the child
				// level is the leaf, where the probe is already exact.
				if (score > curAlpha && score < beta) {
					if (cnt > 0 && dep < nDepth-1)
						curAlpha = -negaScout(-beta, -score, dep + 1, !bYour);
				}
				board.unMakeMove(way, vir_dep[dep]);
				curAlpha = Math.max(curAlpha,score);
				// bestWay is copied only when a move raises curAlpha, so if no move passes the
				// filter the empty MoveWay is returned.
				if(oldAlpha != curAlpha) {
					bestWay.nSrcRow = way.nSrcRow;
					bestWay.nSrcCols = way.nSrcCols;
					bestWay.nType = way.nType;
					bestWay.nDesRow = way.nDesRow;
					bestWay.nDesCols = way.nDesCols;
					bestWay.debug();
				}
				curBeta = curAlpha + 1;
			}
		}
		return bestWay;
	}

	private int negaScout(int alpha, int beta, int dep, boolean bYour) {
		int curAlpha;
		// Each node keeps the same make, search, unmake and narrow order as the root.
		if(dep != nDepth) {// 마지막 깊이가 아닌경우
			Ways ways = board.getUnionWays(bYour, ways_dep[dep]);
			curAlpha = alpha;
			int curBeta = beta;
			for(int i = 0; i < ways.nRegCnt; i++) {
				Way way = ways.aWay[i];
				board.makeMove(way, vir_dep[dep]);
				int score = -negaScout(-curBeta, -curAlpha, dep + 1, !bYour);
				if (score > curAlpha && score < beta) {
					if (i > 0 && dep < nDepth-1)
						curAlpha = -negaScout(-beta, -score, dep + 1, !bYour);
				}
				board.unMakeMove(way, vir_dep[dep]);
				curAlpha = Math.max(curAlpha,score);
				// Beta cutoff: the remaining moves cannot change the parent's choice.
				if(curAlpha >= beta) return curAlpha;
				curBeta = curAlpha + 1;
			}
			return curAlpha;
		}else {
			curAlpha = calcEval(bYour, dep);
			return curAlpha;
		}
	}


}
