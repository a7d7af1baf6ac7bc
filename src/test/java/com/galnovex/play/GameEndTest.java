/*
 * Drives whole games through GameActivity with GameHost, tapping board pixels and letting the game
 * loop run, to check how games end and what happens around promotion: the popup and its choice,
 * the stone counts booked for each side, undo of a promotion, check and mate events, the three
 * kinds of draw and the give-up offer. Saved files are cleared and the shared random generator
 * reseeded before each test, so the computer's replies repeat. Promotion picks 1, 2 and 3 give a
 * bishop, a rook and a queen, as the asserts on nType show.
 */
package com.galnovex.play;

import static com.galnovex.play.GameTest.dialog;
import static com.galnovex.play.GameTest.message;
import static com.galnovex.play.GameTest.press;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;

import com.galnovex.board.MoveWay;
import com.galnovex.gamedata.PlayInfomation;
import com.galnovex.gamedata.PlayerInfomation;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.playchessW.R;
import com.galnovex.playchessW.SmartChess;
import com.galnovex.util.MFileSystem;
import com.galnovex.util.Resource;
import com.galnovex.util.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = CanvasSurfaceView.class)
public class GameEndTest {
	@Before
	public void setUp() {
		TestFiles.clear();
		Resource.rnd.setSeed(7);
	}

	/**
	 * Clears saved files again because a test may start several games in turn; the position is set
	 * only after the game reaches its first turn.
	 */
	static GameHost single(String... rows) {
		TestFiles.clear();
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_play));
		game.waitForTurn();
		game.position(rows);
		return game;
	}

	/** Moves a pawn to the last row and waits for the promotion popup. */
	static View promote(GameHost game, int fromRow, int fromCol, int toRow, int toCol) {
		game.tapMove(fromRow, fromCol, toRow, toCol);
		View popup = game.activity.findViewById(R.id.promotion_popup);
		game.runUntil(() -> popup.getVisibility() == View.VISIBLE);
		return popup;
	}

	/** Picks a promotion stone and confirms it with a second tap. */
	static void choose(GameHost game, int stone) {
		// The first tap only selects the stone and shows its marker; the second confirms it.
		pick(game, stone);
		pick(game, stone);
	}

	/** Taps a promotion stone of the popup, as the player does. */
	static void pick(GameHost game, int stone) {
		int[] ids = {R.id.promotion_stone0, R.id.promotion_stone1, R.id.promotion_stone2, R.id.promotion_stone3};
		game.activity.findViewById(ids[stone]).performClick();
	}

	/** Two players from the start, until your pawn on b7 may promote on a8 or b8. */
	static GameHost twoPlayersToPromotion() {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_2play));
		game.waitForTurn();
		// Each entry is from row, from column, to row, to column: your a-pawn takes on row 3 and
		// then row 2, the other side's bishop goes to row 1 column 1 where the pawn takes it, and
		// a knight leaves row 0 column 1 empty.
		int[][] moves = {{6, 0, 4, 0}, {1, 1, 3, 1}, {4, 0, 3, 1}, {1, 0, 2, 0}, {3, 1, 2, 0}, {0, 2, 1, 1}, {2, 0, 1, 1}, {0, 1, 2, 2}};
		for (int[] m : moves) {
			// Waiting for the turn after each move keeps the next taps from landing while the
			// previous move is still under way.
			game.move(m[0], m[1], m[2], m[3]);
			game.waitForTurn();
		}
		return game;
	}

	@Test
	public void pawnOnLastRowBecomesTheChosenStone() {
		// Opening the menu once creates the shared sound settings, changed and saved here so the
		// game started below reads the setSelectPan value, which the popup's stone image then
		// shows.
		GameHost.fromMenu(R.id.title_2play);
		Galnovex.sound.setSelectPan(2);
		Galnovex.sound.save("sound.dat");
		GameHost game = twoPlayersToPromotion();
		game.tap(1, 1);
		game.idle(50);
		// Value 2 in aProperty marks a square the selected stone may move to, here the empty
		// square ahead of the pawn.
		assertEquals(2, game.view.board.aProperty[0][1]);
		game.tap(0, 1);
		View popup = game.activity.findViewById(R.id.promotion_popup);
		game.runUntil(() -> popup.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.stone2_1, shadowOf(game.activity.findViewById(R.id.promotion_stone3).getBackground()).getCreatedFromResId());
		// The first pick shows the marker beside that stone only and keeps the popup open.
		pick(game, 3);
		assertEquals(View.VISIBLE, game.activity.findViewById(R.id.promotion_stone3_).getVisibility());
		assertEquals(View.GONE, game.activity.findViewById(R.id.promotion_stone0_).getVisibility());
		assertEquals(View.VISIBLE, popup.getVisibility());
		pick(game, 3);
		assertEquals(View.INVISIBLE, popup.getVisibility());
		// The fourth button gives a queen: your side now counts two queens and seven pawns, and
		// the other side's queen count is untouched.
		assertEquals(1, game.view.board.stones[0][1].nType);
		assertEquals(2, game.view.you.ownStoneCnt[1]);
		assertEquals(7, game.view.you.ownStoneCnt[5]);
		assertEquals(1, game.view.com_2.ownStoneCnt[1]);
		game.waitForTurn();
		// Promotion ends the ply: the turn passes to the other side and comes back after its move.
		assertSame(game.view.com_2, game.view.curPlayer);
		game.move(1, 7, 2, 7);
		game.waitForTurn();
		assertSame(game.view.you, game.view.curPlayer);
	}

	/** The other side lost one rook to you, and nothing else was booked for rooks. */
	static void assertRookTakenOnce(GameHost game, int yourRooks, int theirRooks) {
		assertEquals(yourRooks, game.view.you.ownStoneCnt[2]);
		assertEquals(1, game.view.you.obtainStoneCnt[2]);
		assertEquals(theirRooks, game.view.com_2.ownStoneCnt[2]);
		assertEquals(0, game.view.com_2.obtainStoneCnt[2]);
	}

	@Test
	public void promotionIsRecordedAndBookedOnce() {
		GameHost game = single("r...k...", ".P.....p", "........", "........", "........", "........", ".......P", "....K...");
		promote(game, 1, 1, 0, 0);
		choose(game, 1);
		assertEquals(3, game.view.board.stones[0][0].nType);
		// The pawn takes the only rook as it promotes, so you gained one rook and neither side
		// owns one.
		assertRookTakenOnce(game, 0, 0);
		game.close();

		TestFiles.clear();
		game = twoPlayersToPromotion();
		promote(game, 1, 1, 0, 0);
		choose(game, 1);
		// Promotion is the ninth ply and is booked once, both in the count and in the move list.
		assertEquals(9, game.view.nCurMoveCnt);
		assertEquals(9, game.view.vMoves.size());
		assertEquals(3, game.view.you.ownStoneCnt[3]);
		assertRookTakenOnce(game, 2, 1);
		// Two-player games write no move-info file.
		assertFalse(MFileSystem.isExistFile(PlayInfomation.FILENAME_MOVEINF));
		game.waitForTurn();
		game.move(1, 7, 2, 7);
		game.waitForTurn();
		MoveWay promotion = (MoveWay) game.view.vMoves.get(8);
		assertEquals(4, promotion.nType);
		assertEquals(0, promotion.nDesRow);
		// Undo takes back two plies here, the reply and the promotion, from 10 to 8, restoring the
		// pawn on row 1 and the rook it took.
		game.activity.findViewById(R.id.undo).performClick();
		assertEquals(8, game.view.nCurMoveCnt);
		assertEquals(5, game.view.board.stones[1][1].nType);
		assertEquals(2, game.view.board.stones[0][0].nType);
	}

	@Test
	public void promotionAgainstComputerPlaysOn() {
		// Choosing index 2 gives a rook; the computer then answers, and both plies reach the saved
		// move count.
		GameHost game = single("........", "P.......", "....k...", "........", "........", "........", "........", "....K...");
		promote(game, 1, 0, 0, 0);
		choose(game, 2);
		assertEquals(2, game.view.board.stones[0][0].nType);
		game.waitForTurn();
		assertEquals(2, game.view.nCurMoveCnt);
		assertEquals(2, GameTest.savedMoveCount());
	}

	@Test
	public void checkShowsTheCheckEvent() {
		GameHost game = new GameHost(GameHost.fromMenu(R.id.title_2play));
		game.waitForTurn();
		game.move(6, 4, 4, 4);
		game.waitForTurn();
		game.move(1, 5, 3, 5);
		game.waitForTurn();
		// The queen goes from row 7 column 3 to row 3 column 7, checking the king along the
		// diagonal the f-pawn opened; nEvtSeek above zero means the check event is showing, and
		// waitForTurn only returns once it is back at 0.
		game.tapMove(7, 3, 3, 7);
		game.runUntil(() -> game.view.nEvtSeek > 0);
		game.idle(100);
		assertTrue(game.view.nEvtSeek > 0);
		game.waitForTurn();
		assertSame(game.view.com_2, game.view.curPlayer);
	}

	@Test
	public void checkmateCountsTheWinAndOffersARematch() {
		GameHost game = single(".......k", "......pp", "........", "........", "........", "........", "........", "R...K...");
		int wins = game.view.you.nWinCnt;
		// The rook to row 0 mates; the result popup shows, then hides, and only then does the
		// rematch question appear.
		game.tapMove(7, 0, 0, 0);
		View result = game.activity.findViewById(R.id.result_popup);
		game.runUntil(() -> result.getVisibility() == View.VISIBLE);
		game.runUntil(() -> result.getVisibility() == View.GONE);
		AlertDialog rematch = dialog();
		assertEquals("You win! \n Do you want rematch?", message(rematch));
		// The win is reread from the saved player file, so it has reached storage and not only the
		// player in memory.
		PlayerInfomation.loadYou();
		assertEquals(wins + 1, PlayerInfomation.you.nWinCnt);
		// Accepting resets the board to the start position with no moves.
		press(rematch, AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(GameTest.START, game.diagram());
		assertEquals(0, game.view.nCurMoveCnt);
	}

	@Test
	public void promotionThatMatesEndsTheGame() {
		GameHost game = single(".......k", "P.....pp", "........", "........", "........", "........", "........", "....K...");
		// Promoting to a queen mates at once, so the result popup is already up when choose
		// returns.
		promote(game, 1, 0, 0, 0);
		choose(game, 3);
		View result = game.activity.findViewById(R.id.result_popup);
		assertEquals(View.VISIBLE, result.getVisibility());
		game.runUntil(() -> result.getVisibility() == View.GONE);
		assertEquals("You win! \n Do you want rematch?", message(dialog()));
	}

	@Test
	public void drawsSayWhyAndAskForARematch() {
		// First a stalemate: the queen to row 2 column 1 leaves the cornered king no move.
		GameHost game = single("k.......", "..K.....", "........", "........", "........", "........", ".Q......", "........");
		game.tapMove(6, 1, 2, 1);
		game.runUntil(() -> GameTest.dialogShowing());
		assertEquals("STALEMATE\n The Game is Draw.\nDo you want rematch?", message(dialog()));
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertArrayEquals(GameTest.START, game.diagram());
		game.close();

		// Then too few stones: the bishop takes the rook, leaving king and bishop against king and
		// knight, and the message spells the reason as "FIECE EMPTY".
		game = single("...k...n", "........", "........", "...r....", "........", ".....B..", "........", "....K...");
		game.tapMove(5, 5, 3, 3);
		game.runUntil(() -> GameTest.dialogShowing());
		assertEquals("FIECE EMPTY\n The Game is Draw.\nDo you want rematch?", message(dialog()));
		dialog().dismiss();
		game.close();

		game = single("...k...r", "........", "........", "........", "........", "........", "........", "....K.R.");
		// 98 quiet plies are already counted; your rook move makes 99, which is no draw yet, and
		// the next ply makes 100, which is.
		game.view.nRule50Cnt = 98;
		game.move(7, 6, 5, 6);
		assertFalse("99 plies are no draw yet", GameTest.dialogShowing());
		game.runUntil(() -> GameTest.dialogShowing());
		assertEquals("FIFTY MOVE\n The Game is Draw.\nDo you want rematch?", message(dialog()));
		// Declining the rematch closes the game and returns to the title menu.
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.activity.isFinishing());
		assertEquals(SmartChess.class.getName(), shadowOf(game.activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawnGameIsNotOfferedToContinue() {
		// Your a-pawn steps, the computer replies, then your king to row 0 column 5 stalemates.
		GameHost game = single(".......k", ".....K..", "......P.", "p.......", "........", "........", "P.......", "........");
		game.move(6, 0, 5, 0);
		game.waitForTurn();
		game.tapMove(1, 5, 0, 5);
		game.runUntil(() -> GameTest.dialogShowing());
		assertTrue(message(dialog()).startsWith("STALEMATE"));
		press(dialog(), AlertDialog.BUTTON_NEGATIVE);
		// After a drawn game the title menu's Play starts a new game without the saved-game
		// question.
		SmartChess menu = Robolectric.buildActivity(SmartChess.class).setup().get();
		menu.findViewById(R.id.title_play).performClick();
		assertFalse("a new game starts without asking", GameTest.dialogShowing());
	}

	@Test
	public void giveUpIsOfferedOnceWhenYourStonesRunLow() {
		GameHost game = single("...k...r", "........", "........", "........", "........", ".....B..", "........", "....K...");
		// The king step leaves you with king and bishop against king and rook, which brings the
		// give-up offer.
		game.tapMove(7, 4, 7, 3);
		game.runUntil(() -> GameTest.dialogShowing());
		AlertDialog offer = dialog();
		assertTrue(message(offer).startsWith("not enough Chess piece."));
		// Declining plays on, and the computer's reply makes two plies.
		press(offer, AlertDialog.BUTTON_NEGATIVE);
		game.waitForTurn();
		assertEquals(2, game.view.nCurMoveCnt);
		game.moveAny();
		game.waitForTurn();
		// After another pair of plies the latest dialog is still the declined one and is not
		// showing, so the offer comes once per game.
		assertSame(offer, ShadowDialog.getLatestDialog());
		assertFalse(offer.isShowing());
		game.close();

		game = single("...k...r", "........", "........", "........", "........", ".....B..", "........", "....K...");
		int losses = game.view.you.nLoseCnt;
		game.tapMove(7, 4, 7, 3);
		game.runUntil(() -> GameTest.dialogShowing());
		// Accepting gives up: the screen finishes and the saved loss count goes up by one.
		press(dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.activity.isFinishing());
		PlayerInfomation.loadYou();
		assertEquals(losses + 1, PlayerInfomation.you.nLoseCnt);
		game.close();

		TestFiles.clear();
		game = new GameHost(GameHost.fromMenu(R.id.title_2play));
		game.waitForTurn();
		game.position("...k...r", "........", "........", "........", "........", ".....B..", "........", "....K...");
		// The same position with two players brings no offer and simply passes the turn.
		game.move(7, 4, 7, 3);
		game.waitForTurn();
		assertFalse("two players get no offer", GameTest.dialogShowing());
		assertSame(game.view.com_2, game.view.curPlayer);
	}
}
