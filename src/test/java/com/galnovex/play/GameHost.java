package com.galnovex.play;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galnovex.board.BoardBase;
import com.galnovex.board.MoveWay;
import com.galnovex.board.Stone;
import com.galnovex.board.TestBoards;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.playchessW.SmartChess;
import com.galnovex.playchessW.GameActivity;
import com.galnovex.playchessW.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs GameActivity the way the device would: the surface gets a canvas, surfaceCreated starts the
 * game's own loop, and time passes on the main looper. Taps go to the board's pixels.
 */
public class GameHost {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	public final GameView view;

	public GameHost(Intent intent) {
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		activity = controller.get();
		view = (GameView) activity.findViewById(R.id.gameview);
		idle(0);
		CanvasSurfaceView surface = Shadow.extract(view);
		view.surfaceCreated(surface.getFakeSurfaceHolder());
	}

	/** Ends the screen as the device would, surface first. */
	public void close() {
		view.surfaceDestroyed(null);
		controller.pause().stop().destroy();
	}

	/** Starts the app from its launcher and taps Play (or 2 Play) on the title menu. */
	public static Intent fromMenu(int button) {
		Galnovex logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		SmartChess menu = Robolectric.buildActivity(SmartChess.class, shadowOf(logo).getNextStartedActivity()).setup().get();
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	/**
	 * Sets up a position: eight rows from row 0 (the computer's back row), "KQRBNP" for your
	 * stones, lower case for the other side's, "." for empty. Stone counts follow the board.
	 */
	public void position(String... rows) {
		TestBoards.set(view.board, rows);
		view.you.initGame(view.you.nColor);
		view.com_2.initGame(view.com_2.nColor);
		view.you.ownStoneCnt = new int[6];
		view.com_2.ownStoneCnt = new int[6];
		for (Stone[] row : view.board.stones)
			for (Stone stone : row)
				if (stone != null) (stone.bYour ? view.you : view.com_2).ownStoneCnt[stone.nType]++;
	}

	/** The board as position() takes it. */
	public String[] diagram() {
		String[] rows = new String[8];
		for (int r = 0; r < 8; r++) {
			StringBuilder sb = new StringBuilder();
			for (int c = 0; c < 8; c++) {
				Stone s = view.board.stones[r][c];
				char ch = s == null ? '.' : "KQRBNP".charAt(s.nType);
				sb.append(s != null && !s.bYour ? Character.toLowerCase(ch) : ch);
			}
			rows[r] = sb.toString();
		}
		return rows;
	}

	public static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets the game loop run until the condition holds; fails after a minute of game time. */
	public void runUntil(BooleanSupplier condition) {
		for (int i = 0; i < 1200 && !condition.getAsBoolean(); i++) idle(50);
		if (!condition.getAsBoolean()) throw new AssertionError("game did not get there");
	}

	public void tap(int row, int col) {
		float x = BoardBase.getPixelX(col), y = BoardBase.getPixelY(row);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Taps a stone, then one of its ways. */
	public void tapMove(int fromRow, int fromCol, int toRow, int toCol) {
		tap(fromRow, fromCol);
		idle(50);
		tap(toRow, toCol);
	}

	/** Taps a stone, then its way, and waits until the move is done and the next side may move. */
	public void move(int fromRow, int fromCol, int toRow, int toCol) {
		tapMove(fromRow, fromCol, toRow, toCol);
		final int count = view.nCurMoveCnt;
		runUntil(() -> view.nCurMoveCnt > count);
	}

	/** Taps a move for your side that the game's own search picks. */
	public void moveAny() {
		MoveWay way = view.gameTree.getBestWay(true, 0);
		move(way.nSrcRow, way.nSrcCols, way.nDesRow, way.nDesCols);
	}

	/** Waits until the side to move may pick a stone. */
	public void waitForTurn() {
		runUntil(() -> view.getCurrentView() instanceof View_SelectStone && view.nEvtSeek == 0
				&& !(GameView.PLAY_TYPE == 0 && view.curPlayer == view.com_2));
	}
}
