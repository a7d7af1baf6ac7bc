package com.galnovex.board;

import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.SoundManager;

import org.robolectric.RuntimeEnvironment;

/** Boards for the rule tests, set up from a diagram. */
public class TestBoards {
	/** A 400 px board in its start position, your side (colour 0) at the bottom. */
	public static Board board() {
		if (Galnovex.sound == null) Galnovex.sound = new SoundManager(RuntimeEnvironment.getApplication());
		Board board = new Board(240, 400, 400, 400, 0, RuntimeEnvironment.getApplication().getResources(), 0);
		board.initBoard((byte) 0, (byte) 1);
		return board;
	}

	/**
	 * Eight rows from row 0, "KQRBNP" for your stones (colour 0), lower case for the other side's
	 * (colour 1), "." for empty; no stone has moved yet.
	 */
	public static void set(BoardBase board, String... rows) {
		board.clearBoard();
		for (int r = 0; r < 8; r++) {
			for (int c = 0; c < 8; c++) {
				char ch = rows[r].charAt(c);
				if (ch == '.') continue;
				boolean yours = Character.isUpperCase(ch);
				byte type = (byte) "KQRBNP".indexOf(Character.toUpperCase(ch));
				board.registerStone(Stone.createStone(type, (byte) (yours ? 0 : 1), yours, false), r, c);
			}
		}
	}
}
