/*
 * Plays the app end to end through the title menu and GameActivity with GameHost: games against
 * the computer, two-player games, saving and resuming, undo, the fifty-move count, repetition and
 * leaving a game. Moves are given as from row, from column, to row, to column, with your side on
 * rows 6 and 7 at the bottom. Saved files are cleared and the random generator reseeded before
 * each test so the computer's replies repeat, and the saved files are read back through
 * MFileSystem to see what the game stored.
 */
package com.galnovex.play;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;

import com.galnovex.board.BoardBase;
import com.galnovex.board.MoveWay;
import com.galnovex.board.Stone;
import com.galnovex.gamedata.PlayInfomation;
import com.galnovex.gamedata.Player;
import com.galnovex.gamedata.PlayerInfomation;
import com.galnovex.playchessW.GameActivity;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.playchessW.R;
import com.galnovex.playchessW.SmartChess;
import com.galnovex.util.ByteReader;
import com.galnovex.util.MFileSystem;
import com.galnovex.util.Resource;
import com.galnovex.util.SoundManager;
import com.galnovex.util.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = CanvasSurfaceView.class)
public class GameTest {
	/**
	 * The start position as GameHost.diagram returns it, upper case for your side.
	 */
	static final String[] START = {"rnbqkbnr", "pppppppp", "........", "........", "........", "........", "PPPPPPPP", "RNBQKBNR"};

	@Before
	public void setUp() {
		TestFiles.clear();
		Resource.rnd.setSeed(7);
	}

	static int savedMoveCount() {
		// The move-info file begins with the number of saved plies in two bytes.
		return new ByteReader(MFileSystem.read(PlayInfomation.FILENAME_MOVEINF)).read2Byte();
	}

	static AlertDialog dialog() {
		// The latest dialog must be showing, so the test fails here if the game put none up.
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	static boolean dialogShowing() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		return d != null && d.isShowing();
	}

	static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// Idling at once runs what the button posted, such as starting the next screen or
		// finishing this one.
		GameHost.idle(0);
	}

	@Test
	public void gameAgainstComputerAtChosenLevel() {
		// Opening the menu once creates the shared sound settings; the level saved here is the one
		// the next game gives the computer.
		GameHost.fromMenu(R.id.title_play);
		Galnovex.sound.setLevel(1);
		Galnovex.sound.save("sound.dat");
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_play));
		assertEquals(1, game.view.com_2.nLevel);
		assertArrayEquals(START, game.diagram());
		game.waitForTurn();

		// Tapping your e-pawn selects it: both its steps are marked 2 and the square beyond stays
		// 0.
		game.tap(6, 4);
		game.idle(50);
		assertTrue(game.view.getCurrentView() instanceof View_SelectWay);
		assertEquals(2, game.view.board.aProperty[5][4]);
		assertEquals(2, game.view.board.aProperty[4][4]);
		assertEquals(0, game.view.board.aProperty[3][4]);
		game.tap(4, 4);
		// The stone leaves its square as soon as the way is tapped, while the ply is counted only
		// when the move finishes.
		assertNull(game.view.board.stones[6][4]);
		game.runUntil(() -> game.view.nCurMoveCnt == 1);
		assertEquals(5, game.view.board.stones[4][4].nType);
		// Each ply is saved as it happens against the computer.
		assertEquals(1, savedMoveCount());

		game.waitForTurn();
		assertEquals(2, game.view.nCurMoveCnt);
		assertSame(game.view.you, game.view.curPlayer);
		assertEquals(2, savedMoveCount());
		// After the computer's reply the moves file holds 12 bytes for the two plies, and the
		// other side's first two rows have changed.
		assertEquals(12, MFileSystem.read(PlayInfomation.FILENAME_MOVE).length);
		assertFalse(Arrays.equals(new String[] {"rnbqkbnr", "pppppppp"}, Arrays.copyOf(game.diagram(), 2)));
	}

	@Test
	public void twoPlayersTakeTurnsAndCapture() {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_2play));
		assertEquals(GameView.YOU_YOU, GameView.PLAY_TYPE);
		game.waitForTurn();
		game.tap(1, 3);
		game.idle(50);
		// Tapping the other side's stone on your turn leaves the screen waiting for a stone.
		assertTrue("the other side's stone is not yours to move", game.view.getCurrentView() instanceof View_SelectStone);

		game.move(6, 4, 4, 4);
		game.waitForTurn();
		assertSame(game.view.com_2, game.view.curPlayer);
		game.move(1, 3, 3, 3);
		game.waitForTurn();
		assertSame(game.view.you, game.view.curPlayer);
		// Your pawn takes on row 3 column 3: the other side keeps seven pawns and you have one
		// pawn taken.
		game.move(4, 4, 3, 3);
		assertTrue(game.view.board.stones[3][3].bYour);
		assertEquals(7, game.view.com_2.ownStoneCnt[5]);
		assertEquals(1, game.view.you.obtainStoneCnt[5]);
		game.waitForTurn();
		assertEquals(0, game.view.nEffSeek);
		// Two-player games leave no saved game behind.
		assertFalse(MFileSystem.isExistFile(PlayInfomation.FILENAME_NORMALGAME));
		assertFalse(MFileSystem.isExistFile(PlayInfomation.FILENAME_MOVEINF));
	}

	/** Plays e4, lets the computer answer, then d4 and its answer; leaves the app holding a saved game. */
	static String[] playAndLeave() {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_play));
		game.waitForTurn();
		game.move(6, 4, 4, 4);
		game.waitForTurn();
		game.move(6, 3, 4, 3);
		game.waitForTurn();
		assertEquals(4, savedMoveCount());
		game.close();
		// The view still holds the board after close, so the diagram shows the position left
		// behind.
		return game.diagram();
	}

	@Test
	public void savedGameContinuesWhereItWasLeft() {
		String[] left = playAndLeave();
		SmartChess menu = Robolectric.buildActivity(SmartChess.class).setup().get();
		menu.findViewById(R.id.title_play).performClick();
		AlertDialog ask = dialog();
		// Play from the menu asks first when a saved game of several plies exists.
		assertEquals("The game is automatically saved.\nWill you continue to play?", message(ask));
		press(ask, AlertDialog.BUTTON_POSITIVE);
		// The accepted dialog starts the game screen, which reloads the four plies and gives you
		// the turn.
		GameHost game = new GameHost(shadowOf(menu).getNextStartedActivity());
		assertArrayEquals(left, game.diagram());
		assertEquals(4, game.view.nCurMoveCnt);
		assertSame(game.view.you, game.view.curPlayer);
		game.waitForTurn();
		game.moveAny();
		game.waitForTurn();
		assertEquals(6, savedMoveCount());
	}

	@Test
	public void resumedGameCountsItsQuietPliesOnce() {
		GameHost.fromMenu(R.id.title_play);
		// Writes a saved game by hand: a computer player of colour 1, move info for two plies, and
		// two knight moves, one per side, neither a pawn move nor a take.
		Player com = new Player(0, 0);
		com.initGame((byte) 1);
		PlayInfomation.savePlayInf(com);
		PlayInfomation.saveMoveInf(2, 1000, 0);
		Vector<MoveWay> knights = new Vector<>();
		for (int[] m : new int[][] {{7, 6, 5, 5, 0}, {0, 6, 2, 5, 1}}) {
			MoveWay way = new MoveWay();
			way.nSrcRow = (byte) m[0]; way.nSrcCols = (byte) m[1]; way.nDesRow = (byte) m[2]; way.nDesCols = (byte) m[3];
			way.moveStone = Stone.createStone((byte) 4, (byte) m[4], m[4] == 0, false);
			knights.add(way);
		}
		PlayInfomation.saveMoves(PlayInfomation.FILENAME_MOVE, knights, 2);
		SmartChess menu = Robolectric.buildActivity(SmartChess.class).setup().get();
		menu.findViewById(R.id.title_play).performClick();
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		GameHost game = new GameHost(shadowOf(menu).getNextStartedActivity());
		// Both quiet knight plies count toward the fifty-move rule on resume.
		assertEquals(2, game.view.nRule50Cnt);
		// The count stays at 2 rather than reaching 4.
		game.view.onSizeChanged(480, 800, 320, 470);
		assertEquals("a size change replays the plies afresh", 2, game.view.nRule50Cnt);
	}

	@Test
	public void declinedSavedGameCountsALoss() {
		playAndLeave();
		int losses = PlayerInfomation.you.nLoseCnt;
		SmartChess menu = Robolectric.buildActivity(SmartChess.class).setup().get();
		menu.findViewById(R.id.title_play).performClick();
		// Declining drops the saved game, starts nothing and books a loss.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertNull(shadowOf(menu).getNextStartedActivity());
		assertFalse(MFileSystem.isExistFile(PlayInfomation.FILENAME_NORMALGAME));
		PlayerInfomation.loadYou();
		assertEquals(losses + 1, PlayerInfomation.you.nLoseCnt);
	}

	@Test
	public void savedGameOfOneMoveStartsANewGame() {
		// Opening the menu once sets up the app before the files are written.
		GameHost.fromMenu(R.id.title_play);
		PlayInfomation.savePlayInf(new Player(0, 0));
		// A saved game of one ply is not offered: Play goes straight to a new game with the "AI"
		// extra and deletes the move info.
		PlayInfomation.saveMoveInf(1, 0, 0);
		SmartChess menu = Robolectric.buildActivity(SmartChess.class).setup().get();
		menu.findViewById(R.id.title_play).performClick();
		Intent game = shadowOf(menu).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertTrue(game.hasExtra("AI"));
		assertFalse(MFileSystem.isExistFile(PlayInfomation.FILENAME_MOVEINF));
	}

	@Test
	public void undoTakesBackTwoPliesOnlyOnYourTurn() {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_play));
		View undo = game.activity.findViewById(R.id.undo);
		game.waitForTurn();
		// Undo with no plies does nothing.
		undo.performClick();
		assertEquals(0, game.view.nCurMoveCnt);

		game.move(6, 4, 4, 4);
		game.waitForTurn();
		game.move(6, 3, 4, 3);
		game.runUntil(() -> game.view.curPlayer == game.view.com_2);
		// Your move is counted but the computer has not answered, so undo is refused at three
		// plies.
		undo.performClick();
		assertEquals("refused while the computer is to move", 3, game.view.nCurMoveCnt);
		game.waitForTurn();
		// On your turn undo takes back two plies, your d-pawn step and the computer's answer,
		// leaving e4 and its reply in place.
		undo.performClick();
		assertEquals(2, game.view.nCurMoveCnt);
		assertEquals(2, game.view.vMoves.size());
		assertSame(game.view.you, game.view.curPlayer);
		assertEquals(5, game.view.board.stones[4][4].nType);
		assertEquals(5, game.view.board.stones[6][3].nType);
		// A second undo takes back the remaining two plies to the start.
		undo.performClick();
		assertArrayEquals(START, game.diagram());
	}

	@Test
	public void undoCountsTheFiftyMovePliesLeft() {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_2play));
		// Knights out and back on both sides: four plies without a pawn move or a take.
		int[][] moves = {{7, 6, 5, 5}, {0, 6, 2, 5}, {5, 5, 7, 6}, {2, 5, 0, 6}};
		for (int[] m : moves) {
			game.waitForTurn();
			game.move(m[0], m[1], m[2], m[3]);
		}
		game.waitForTurn();
		assertEquals(4, game.view.nRule50Cnt);
		// Undo in a two-player game also takes back two plies, and the fifty-move count drops with
		// them from 4 to 2.
		game.activity.findViewById(R.id.undo).performClick();
		assertEquals(2, game.view.nRule50Cnt);
	}

	@Test
	public void twoPlayersStartANewGameAndKeepTheSavedOne() {
		playAndLeave();
		// A two-player game starts from the start position even with a saved single game waiting.
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_2play));
		assertArrayEquals(START, game.diagram());
		assertEquals(0, game.view.nCurMoveCnt);
		game.waitForTurn();
		game.activity.findViewById(R.id.menu_exit).performClick();
		// Leaving the two-player game keeps the saved single game with its four plies, and Play
		// still offers it.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(4, savedMoveCount());
		SmartChess menu = Robolectric.buildActivity(SmartChess.class).setup().get();
		menu.findViewById(R.id.title_play).performClick();
		assertEquals("The game is automatically saved.\nWill you continue to play?", message(dialog()));
	}

	@Test
	public void repeatedCheckIsRefused() throws Exception {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_2play));
		game.waitForTurn();
		// Besides your king there are only your rook and the other king; the rook checks from row
		// 0 column 0 and goes back, the king steps aside and back.
		game.position(".......k", "........", "........", "........", "........", "........", "R.......", "....K...");
		int[][] shuffle = {{6, 0, 0, 0}, {0, 7, 1, 7}, {0, 0, 6, 0}, {1, 7, 0, 7}};
		// Eight plies play the four-ply shuffle twice, so the checking move would come a third
		// time.
		for (int i = 0; i < 8; i++) {
			game.move(shuffle[i % 4][0], shuffle[i % 4][1], shuffle[i % 4][2], shuffle[i % 4][3]);
			game.waitForTurn();
		}
		game.tap(6, 0);
		GameHost.idle(50);
		// The repeating check square is marked PROPERTY_3REPEAT, while the square below it stays a
		// plain way.
		assertEquals(BoardBase.PROPERTY_3REPEAT, game.view.board.aProperty[0][0]);
		assertEquals(2, game.view.board.aProperty[1][0]);
		// The sound pool is private, so it is read by reflection to see that the repeat sound
		// played.
		Field pool = SoundManager.class.getDeclaredField("_SoundPool");
		pool.setAccessible(true);
		// Tapping the marked square plays the repeat sound and refuses the move: the count stays 8
		// and the rook stays on row 6.
		game.tap(0, 0);
		GameHost.idle(100);
		assertTrue(shadowOf((SoundPool) pool.get(Galnovex.sound)).wasResourcePlayed(R.raw.repeat3));
		assertEquals(8, game.view.nCurMoveCnt);
		assertEquals(2, game.view.board.stones[6][0].nType);

		// With the rook still selected, tapping row 6 column 1 moves it there instead.
		game.tap(6, 1);
		game.runUntil(() -> game.view.nCurMoveCnt == 9);
		game.waitForTurn();
		game.move(0, 7, 1, 7);
		game.waitForTurn();
		game.tap(6, 1);
		GameHost.idle(50);
		assertEquals("a repetition without check is a normal way", 2, game.view.board.aProperty[6][0]);
		// createKey gives different keys for the two sides on the same stones.
		assertNotEquals(game.view.board.createKey(true), game.view.board.createKey(false));
	}

	@Test
	public void leavingAGameCountsALossAndDeletesIt() {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_play));
		game.waitForTurn();
		game.move(6, 4, 4, 4);
		game.waitForTurn();
		int losses = game.view.you.nLoseCnt;

		// The back key asks before leaving; declining keeps the game open.
		game.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = dialog();
		assertTrue(message(ask).startsWith("Do you want to exit the game?"));
		press(ask, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.activity.isFinishing());

		game.activity.findViewById(R.id.menu_exit).performClick();
		// Confirming exit finishes the screen, returns to the title menu, deletes the saved game
		// and books a loss.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.activity.isFinishing());
		assertEquals(SmartChess.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(MFileSystem.isExistFile(PlayInfomation.FILENAME_NORMALGAME));
		PlayerInfomation.loadYou();
		assertEquals(losses + 1, PlayerInfomation.you.nLoseCnt);
	}
}
