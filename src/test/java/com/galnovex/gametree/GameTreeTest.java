/*
 * Runs the computer's searches and evaluations on Board positions from TestBoards: each result
 * must be a legal way for the side asked, a rook must take a queen left open on its column, and
 * each evaluation must score a side higher once the other side has lost its queen. Resource.rnd is
 * reseeded before searches so runs repeat.
 */
package com.galnovex.gametree;

import static org.junit.Assert.*;

import com.galnovex.board.Board;
import com.galnovex.board.MoveWay;
import com.galnovex.board.TestBoards;
import com.galnovex.board.Way;
import com.galnovex.board.Ways;
import com.galnovex.util.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTreeTest {
	static final String[] HANGING_QUEEN = {"r...k...", "........", "........", "........", "Q.......", "........", "........", "....K..."};

	/** True when the move is one of the side's ways that leaves its king safe. */
	static boolean legal(Board board, boolean bYour, MoveWay move) {
		// Generates the side's ways afresh and compares all five fields, so a move the search
		// built itself still counts when it matches one of them.
		Ways ways = board.getUnionWays(bYour, new Ways(Ways.UNION));
		for (int i = 0; i < ways.nRegCnt; i++) {
			Way w = ways.aWay[i];
			if (w.nSrcRow == move.nSrcRow && w.nSrcCols == move.nSrcCols && w.nDesRow == move.nDesRow
					&& w.nDesCols == move.nDesCols && w.nType == move.nType)
				return board.checkFilterWay(w) == Board.WAY_POSSIBLE;
		}
		return false;
	}

	@Test
	public void everyLevelGivesALegalMoveAndTakesAHangingQueen() {
		for (int level = 0; level <= 3; level++) {
			// Seeding with the level keeps each level's random choices the same from run to run.
			Resource.rnd.setSeed(level);
			Board board = TestBoards.board();
			MoveWay move = new NegaScout_Normal(board).getBestWay(false, level);
			assertTrue("level " + level, legal(board, false, move));
			assertTrue(legal(board, true, new NegaScout_Normal(board).getBestWay(true, level)));
		}
		Board board = TestBoards.board();
		TestBoards.set(board, HANGING_QUEEN);
		// The other side's rook on row 0 column 0 shares the column with your queen on row 4, so
		// taking it ("0040") is the answer expected at level 3.
		MoveWay take = new NegaScout_Normal(board).getBestWay(false, 3);
		assertEquals("0040", "" + take.nSrcRow + take.nSrcCols + take.nDesRow + take.nDesCols);
		TestBoards.set(board, "....k...", "........", "........", "q.......", "........", "........", "........", "R...K...");
		take = new NegaScout_Normal(board).getBestWay(true, 3);
		assertEquals("your side takes it too", "7030", "" + take.nSrcRow + take.nSrcCols + take.nDesRow + take.nDesCols);
	}

	@Test
	public void iterativeSearchGivesALegalMove() {
		Board board = TestBoards.board();
		// Chooses the evaluation for NegaScout_Iter through a static field of GameTree, set before
		// the search is built.
		GameTree.EVALTYPE = GameTree.EVAL_2BEST;
		MoveWay move = new NegaScout_Iter(board).getBestMove(false, 2);
		assertTrue(legal(board, false, move));
		TestBoards.set(board, HANGING_QUEEN);
		move = new NegaScout_Iter(board).getBestMove(false, 2);
		assertEquals("0040", "" + move.nSrcRow + move.nSrcCols + move.nDesRow + move.nDesCols);
	}

	@Test
	public void everyEvaluationFavoursTheSideWithMoreStones() {
		Board board = TestBoards.board();
		EvalutionCalc[] evals = {new Eval2_0Babo(board), new Eval2_1Low(board), new Eval2_2Mid(board), new Eval2_3HI(board),
				new Eval2_4Best(board), new Eval2_5Best(board), new Eval3(board)};
		int[] start = new int[evals.length];
		for (int i = 0; i < evals.length; i++) start[i] = evals[i].calcBoard(true);
		// Row 0 column 3 holds the other side's queen at the start, so removing it must raise your
		// side's score and leave the other side's below it.
		board.stones[0][3] = null;
		for (int i = 0; i < evals.length; i++) {
			assertTrue(evals[i].getClass().getSimpleName(), evals[i].calcBoard(true) > start[i]);
			assertTrue(evals[i].getClass().getSimpleName(), evals[i].calcBoard(false) < evals[i].calcBoard(true));
		}
	}
}
