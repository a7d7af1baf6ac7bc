/*
 * Checks Board's rules directly, without a game screen: the ways each stone gets, castling, en
 * passant, promotion, check, mate, stalemate and pinned stones, and that makeMove followed by
 * unMakeMove with the same VirtualVal restores stones, key and last-move fields. Positions come
 * from TestBoards, which clears the board and registers stones from eight row strings, so one test
 * can reset the same Board several times. The way types seen here are 0 for a plain move, 1 for en
 * passant, 2 and 3 for castling toward column 6 and column 2, and 4 for promotion.
 */
package com.galnovex.board;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoardTest {
	static final String EMPTY = "........";

	/**
	 * Lists a stone's ways as "rowcol:type", in the order getSingleWays registers them, so tests
	 * can compare whole lists or look for one way; a pawn on row 6 column 4 stepping once gives
	 * "54:0".
	 */
	static List<String> ways(Board board, int row, int col) {
		Ways ways = board.getSingleWays(row, col, new Ways(Ways.SINGLE));
		List<String> list = new ArrayList<>();
		for (int i = 0; i < ways.nRegCnt; i++) list.add(ways.aWay[i].nDesRow + "" + ways.aWay[i].nDesCols + ":" + ways.aWay[i].nType);
		return list;
	}

	/**
	 * Builds a Way by hand for makeMove, unMakeMove and checkFilterWay, which take it without
	 * looking it up among the generated ways.
	 */
	static Way way(int sr, int sc, int dr, int dc, int type) {
		Way w = new Way();
		w.nSrcRow = sr;
		w.nSrcCols = sc;
		w.nDesRow = dr;
		w.nDesCols = dc;
		w.nType = type;
		return w;
	}

	/**
	 * Writes each row as image index and move count per stone, with "." for empty, so a
	 * make/unmake pair that leaves a stone moved, swapped or with a changed move count shows up as
	 * a differing row.
	 */
	static String[] snapshot(Board board) {
		String[] rows = new String[8];
		for (int r = 0; r < 8; r++) {
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < 8; c++) sb.append(board.stones[r][c] == null ? "." : board.stones[r][c].nImgIdx + "/" + board.stones[r][c].nMoveCnt + " ");
			rows[r] = sb.toString();
		}
		return rows;
	}

	@Test
	public void eachStoneFindsItsWays() {
		Board board = TestBoards.board();
		// In the start position the e-pawn has its one and two steps and the knight its two
		// forward squares, while the back-row stones beside them have none.
		assertEquals(List.of("54:0", "44:0"), ways(board, 6, 4));
		assertEquals(List.of("50:0", "52:0"), ways(board, 7, 1));
		assertEquals(0, ways(board, 7, 0).size() + ways(board, 7, 2).size() + ways(board, 7, 3).size() + ways(board, 7, 4).size());
		// Twenty ways per side at the start: sixteen pawn steps and four knight jumps.
		assertEquals(20, board.getUnionWays(true, new Ways(Ways.UNION)).nRegCnt);
		assertEquals(20, board.getUnionWays(false, new Ways(Ways.UNION)).nRegCnt);

		TestBoards.set(board, EMPTY, EMPTY, EMPTY, "...Q....", EMPTY, EMPTY, EMPTY, EMPTY);
		// Alone on row 3 column 3 a queen reaches 27 squares, the rook's 14 plus the bishop's 13.
		assertEquals(27, ways(board, 3, 3).size());
		TestBoards.set(board, EMPTY, EMPTY, EMPTY, "...R....", EMPTY, EMPTY, EMPTY, EMPTY);
		assertEquals(14, ways(board, 3, 3).size());
		TestBoards.set(board, EMPTY, EMPTY, EMPTY, "...B....", EMPTY, EMPTY, EMPTY, EMPTY);
		assertEquals(13, ways(board, 3, 3).size());
		TestBoards.set(board, EMPTY, EMPTY, EMPTY, "...N....", EMPTY, EMPTY, EMPTY, EMPTY);
		assertEquals(8, ways(board, 3, 3).size());
		TestBoards.set(board, EMPTY, EMPTY, EMPTY, "...K....", EMPTY, EMPTY, EMPTY, EMPTY);
		assertEquals(8, ways(board, 3, 3).size());
		TestBoards.set(board, EMPTY, EMPTY, ".p.P....", "..R.....", EMPTY, EMPTY, EMPTY, EMPTY);
		// The expected order shows the rook scanning up its column, then down, then left, then
		// right along its row.
		assertEquals("a rook stops at its own stone and takes the other side's", List.of("22:0", "12:0", "02:0", "42:0", "52:0", "62:0", "72:0", "31:0", "30:0", "33:0", "34:0", "35:0", "36:0", "37:0"), ways(board, 3, 2));
	}

	@Test
	public void castlingOnBothSidesButNotOutOfCheck() {
		Board board = TestBoards.board();
		TestBoards.set(board, "....k...", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "R...K..R");
		List<String> king = ways(board, 7, 4);
		// "76:2" is castling toward the rook on column 7, "72:3" toward the one on column 0.
		assertTrue(king.contains("76:2"));
		assertTrue(king.contains("72:3"));
		VirtualVal vv = new VirtualVal();
		Way kingSide = way(7, 4, 7, 6, 2);
		// Castling moves both stones in one makeMove: the king lands on column 6 and the rook
		// jumps to column 5.
		board.makeMove(kingSide, vv);
		assertEquals(0, board.stones[7][6].nType);
		assertEquals(2, board.stones[7][5].nType);
		assertNull(board.stones[7][7]);
		board.unMakeMove(kingSide, vv);
		assertEquals(2, board.stones[7][7].nType);
		assertEquals(0, board.stones[7][4].nType);
		assertEquals(Board.WAY_POSSIBLE, board.checkFilterWay(way(7, 4, 7, 2, 3)));

		TestBoards.set(board, "....r.k.", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "R...K..R");
		// The other side's rook on column 4 checks the king, so castling is refused with its own
		// code, WAY_CHECK_CASTLING.
		assertEquals(Board.WAY_CHECK_CASTLING, board.checkFilterWay(way(7, 4, 7, 6, 2)));

		// A move count above zero on the rook alone is enough to remove the king-side castling
		// way.
		board.stones[7][7].nMoveCnt = 1;
		assertFalse("a moved rook gives no castling", ways(board, 7, 4).contains("76:2"));
	}

	@Test
	public void enPassantOnlyRightAfterATwoStep() {
		Board board = TestBoards.board();
		TestBoards.set(board, "....k...", "...p....", EMPTY, "....P...", EMPTY, EMPTY, EMPTY, "....K...");
		// Before any two-step, the pawn beside the other side's pawn has no en passant way.
		assertFalse(ways(board, 3, 4).contains("23:1"));
		VirtualVal twoStep = new VirtualVal();
		// The other side's pawn steps from row 1 to row 3, landing beside yours, which is what
		// makes the diagonal take onto row 2 column 3 appear.
		board.makeMove(way(1, 3, 3, 3, 0), twoStep);
		assertTrue(ways(board, 3, 4).contains("23:1"));
		VirtualVal vv = new VirtualVal();
		Way take = way(3, 4, 2, 3, 1);
		board.makeMove(take, vv);
		// En passant removes the passed pawn from its own square, not from the destination.
		assertNull(board.stones[3][3]);
		assertEquals(5, board.stones[2][3].nType);
		board.unMakeMove(take, vv);
		assertEquals(1, board.stones[3][3].nColor);
		// Unmaking the two-step must also withdraw the en passant chance, so unMakeMove restores
		// the board's record of the last move.
		board.unMakeMove(way(1, 3, 3, 3, 0), twoStep);
		assertFalse(ways(board, 3, 4).contains("23:1"));
	}

	@Test
	public void pawnReachingTheLastRowPromotes() {
		Board board = TestBoards.board();
		TestBoards.set(board, ".r..k...", "P.......", EMPTY, EMPTY, EMPTY, EMPTY, "......p.", "....K...");
		// A pawn on row 1 gets both the straight step and the take of the rook as type-4 promotion
		// ways; the other side promotes on row 7.
		assertEquals(List.of("00:4", "01:4"), ways(board, 1, 0));
		assertTrue(ways(board, 6, 6).contains("76:4"));
		VirtualVal vv = new VirtualVal();
		Way promote = way(1, 0, 0, 1, 4);
		board.makeMove(promote, vv);
		// makeMove promotes to a queen (type 1) when nothing else is chosen, and the new stone
		// keeps the pawn's side.
		assertEquals(1, board.stones[0][1].nType);
		assertTrue(board.stones[0][1].bYour);
		board.unMakeMove(promote, vv);
		// unMakeMove restores both the pawn and the rook it took.
		assertEquals(5, board.stones[1][0].nType);
		assertEquals(2, board.stones[0][1].nType);
	}

	@Test
	public void checkMateStalemateAndSelfCheck() {
		Board board = TestBoards.board();
		TestBoards.set(board, ".......k", "......pp", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "R...K...");
		// isCheck and isMate take the side being asked about, false here for the other side's
		// king.
		assertFalse(board.isCheck(false));
		board.makeMove(way(7, 0, 0, 0, 0), new VirtualVal());
		assertTrue(board.isCheck(false));
		// The rook on row 0 mates because the king's own pawns block both escape squares on row 1;
		// the side that gave mate is not mated.
		assertTrue(board.isMate(false));
		assertFalse(board.isMate(true));

		TestBoards.set(board, ".......k", "......p.", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "R...K...");
		board.makeMove(way(7, 0, 0, 0, 0), new VirtualVal());
		assertTrue(board.isCheck(false));
		// Without the pawn on column 7 the king escapes to row 1 column 7.
		assertFalse("the king can step out", board.isMate(false));

		TestBoards.set(board, "k.......", "..K.....", EMPTY, EMPTY, EMPTY, EMPTY, ".Q......", EMPTY);
		// The queen on row 2 column 1 leaves the cornered king no move without checking it, so
		// checkFilterWay reports stalemate, while a queen move elsewhere is a plain way.
		assertEquals(Board.WAY_STAILMATE, board.checkFilterWay(way(6, 1, 2, 1, 0)));
		assertEquals(Board.WAY_POSSIBLE, board.checkFilterWay(way(6, 1, 5, 1, 0)));

		TestBoards.set(board, "....r...", EMPTY, EMPTY, EMPTY, EMPTY, EMPTY, "....B...", "....K...");
		// The bishop stands between its king and the rook on column 4, so any diagonal step opens
		// the column.
		assertEquals("a pinned stone may not leave the king open", Board.WAY_SELF_CHECK, board.checkFilterWay(way(6, 4, 5, 3, 0)));
		// Marking the pinned bishop's ways leaves every square PROPERTY_NONE, since each of them
		// would leave its king in check.
		board.setProperty(board.getSingleWays(6, 4, new Ways(Ways.SINGLE)));
		for (int[] row : board.aProperty) for (int p : row) assertEquals(Board.PROPERTY_NONE, p);
	}

	@Test
	public void makeAndUnmakeLeaveBoardAndKeyAsTheyWere() {
		Board board = TestBoards.board();
		VirtualVal first = new VirtualVal();
		board.makeMove(way(6, 4, 4, 4, 0), first);
		// The key is made for your side after the e-pawn's two-step and stored in nKey, which
		// makeMove and unMakeMove then change and restore.
		board.nKey = board.createKey(true);
		String[] before = snapshot(board);
		int key = board.nKey;
		int lastSR = board.lastSR, lastDR = board.lastDR, lastDC = board.lastDC;
		// Every way of the other side is made and unmade in turn; each must change the key, then
		// leave board, key and last-move fields as they were.
		Ways ways = board.getUnionWays(false, new Ways(Ways.UNION));
		for (int i = 0; i < ways.nRegCnt; i++) {
			VirtualVal vv = new VirtualVal();
			board.makeMove(ways.aWay[i], vv);
			assertNotEquals(key, board.nKey);
			board.unMakeMove(ways.aWay[i], vv);
			assertArrayEquals(before, snapshot(board));
			assertEquals(key, board.nKey);
			// The three last-move fields are packed into one number so one assert covers them:
			// from row 6 to row 4 column 4 gives 644, and since each is a board index from 0 to 7,
			// different moves give different numbers.
			assertEquals(lastSR * 100 + lastDR * 10 + lastDC, board.lastSR * 100 + board.lastDR * 10 + board.lastDC);
		}
	}
}
