/*
 * Round-trip tests for the app's saved records and helpers, run under Robolectric so the Android
 * classes work on the JVM. Each record test writes through the app's own save code and reads back
 * with its load code, so a format change on either side fails here. clearFiles empties the app's
 * file folder before every test, so no test sees another's files. Rank and Config keep their state
 * in static arrays, so assertions read Rank.RANK and Config.data after a fresh load. The last
 * tests check text wrapping, digit drawing and language choice.
 */
package com.galnovex.util;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.galnovex.board.MoveWay;
import com.galnovex.board.Stone;
import com.galnovex.board.TestBoards;
import com.galnovex.gamedata.PlayInfomation;
import com.galnovex.gamedata.Player;
import com.galnovex.gamedata.PlayerInfomation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	@Before
	public void clearFiles() {
		TestFiles.clear();
	}

	@Test
	public void playRecordsRoundTrip() {
		Player com = new Player(1, 0);
		com.setLevel(3);
		com.initGame((byte) 1);
		PlayInfomation.savePlayInf(com);
		PlayInfomation.saveMoveInf(2, 0, 0);
		Vector<MoveWay> moves = new Vector<>();
		MoveWay pawn = new MoveWay();
		pawn.nSrcRow = 6; pawn.nSrcCols = 4; pawn.nDesRow = 4; pawn.nDesCols = 4;
		pawn.moveStone = Stone.createStone((byte) 5, (byte) 0, true, false);
		MoveWay promote = new MoveWay();
		promote.nSrcRow = 1; promote.nSrcCols = 0; promote.nDesRow = 0; promote.nDesCols = 1; promote.nType = MoveWay.PROMOTION;
		promote.moveStone = Stone.createStone((byte) 5, (byte) 1, false, false);
		promote.dieStone = Stone.createStone((byte) 2, (byte) 0, true, false);
		promote.promotionStone = Stone.createStone((byte) 1, (byte) 1, false, true);
		moves.add(pawn);
		moves.add(promote);
		moves.add(pawn);
		// Three moves are passed with a count of 2, and two come back on load.
		PlayInfomation.saveMoves(PlayInfomation.FILENAME_MOVE, moves, 2);

		PlayInfomation loaded = PlayInfomation.loadNormalPlay(TestBoards.board());
		assertTrue(loaded.bYouFirst);
		assertEquals(3, loaded.nComLv);
		assertEquals(2, loaded.nMoveCnt);
		assertEquals(2, loaded.vMoves.size());
		MoveWay first = (MoveWay) loaded.vMoves.get(0), second = (MoveWay) loaded.vMoves.get(1);
		// Concatenated fields: source 6,4, destination 4,4, type 0.
		assertEquals("64440", "" + first.nSrcRow + first.nSrcCols + first.nDesRow + first.nDesCols + first.nType);
		assertTrue(first.moveStone.bYour);
		assertNull(first.dieStone);
		// The promotion move comes back with type 4, its captured stone still yours and its
		// promoted stone type 1.
		assertEquals(4, second.nType);
		assertFalse(second.moveStone.bYour);
		assertEquals(2, second.dieStone.nType);
		assertTrue(second.dieStone.bYour);
		assertEquals(1, second.promotionStone.nType);

		// A move count of 300 must survive, which would fail if it were kept in one byte.
		PlayInfomation.saveMoveInf(300, 1000, 0);
		assertEquals(300, PlayInfomation.loadNormalPlay(TestBoards.board()).nMoveCnt);

		PlayInfomation.deletePlayInf();
		assertFalse(MFileSystem.isExistFile(PlayInfomation.FILENAME_MOVE));

		Player you = new Player(1, 1);
		you.setRecord(12, 5, 2);
		PlayerInfomation.saveYou(you);
		PlayerInfomation.loadYou();
		assertEquals(12, PlayerInfomation.you.nWinCnt);
		assertEquals(5, PlayerInfomation.you.nLoseCnt);
		assertEquals(2, PlayerInfomation.you.nDrawCnt);
		assertEquals(1, PlayerInfomation.you.nVoice);
	}

	@Test
	public void rankKeepsTheBestFiveSorted() {
		Rank rank = new Rank();
		// Seven counts go into level 1, and only the five lowest are kept, in ascending order: 60
		// and 70 drop out.
		for (int count : new int[] {50, 20, 70, 10, 40, 30, 60}) rank.InsertionRank(1, "p" + count, count);
		// A new Rank reloads the static table from the file, so this checks that the inserts were
		// saved.
		new Rank().loadRank();
		int[] counts = new int[5];
		for (int i = 0; i < 5; i++) counts[i] = Rank.RANK[1][i].nCount;
		assertArrayEquals(new int[] {10, 20, 30, 40, 50}, counts);
		assertEquals("p10", Rank.RANK[1][0].strName);
		// Level 0 was never written, so its first entry keeps 10000.
		assertEquals(10000, Rank.RANK[0][0].nCount);
		// 45 would beat the fifth entry (50), and 55 would not.
		assertTrue(rank.CheckRank(1, 45));
		assertFalse(rank.CheckRank(1, 55));

		rank.strName = "n".repeat(130);
		rank.saveRank();
		Rank loaded = new Rank();
		loaded.loadRank();
		assertEquals(rank.strName, loaded.strName);
		assertEquals("p10", Rank.RANK[1][0].strName);
		// Four 0xFF bytes read as 4294967295, not -1, so readBytes treats them as unsigned.
		assertEquals(0xFFFFFFFFL, new ByteReader(new byte[] {-1, -1, -1, -1}).readBytes(0, 4));
	}

	@Test
	public void configIsWrittenOnceThenReadBack() {
		// On an emptied folder the constructor writes the config file, and state 0 starts
		// selected.
		Config config = new Config();
		assertTrue(MFileSystem.isExistFile(Config.FILE_CONFIG));
		assertTrue(Config.data[0].bStateSelect);
		Config.data[3].bGallerySelect = true;
		Config.data[3].nStar = 2;
		Config.data[5].bGallerySelect = true;
		config.saveConfig();
		// Both values are reset in memory after saving, so the asserted values can only come from
		// the reloaded file.
		Config.data[3].nStar = 0;
		Config.STATE_CLEAR = 0;
		new Config();
		assertEquals(2, Config.data[3].nStar);
		assertEquals(5, Config.STATE_CLEAR);
	}

	/**
	 * Writes the quote record for this year and month with a chosen day: a 2-byte year, 1-byte
	 * month, 1-byte day and 4-byte quote index.
	 */
	static void saveQuoteDay(int day, int quote) {
		DateStruct today = MFileSystem.getDate();
		ByteBuffer buf = new ByteBuffer(20);
		buf.add2Byte(today.nYear);
		buf.add1Byte(today.nMonth);
		buf.add1Byte(day);
		buf.add4Byte(quote);
		MFileSystem.write(DateInfo.QUOTE, buf);
	}

	@Test
	public void newDayMovesToTheNextQuoteWrappingAt365() {
		DateInfo info = new DateInfo();
		info.nQuoteData = 41;
		info.save(DateInfo.QUOTE);
		info = new DateInfo();
		info.load(DateInfo.QUOTE);
		assertEquals(41, info.nQuoteData);

		// Day 1 or 2, whichever is not today, so the next load sees a new day.
		int otherDay = MFileSystem.getDate().nDate == 1 ? 2 : 1;
		saveQuoteDay(otherDay, 41);
		info.load(DateInfo.QUOTE);
		// On a new day the quote moves on by one: 41 becomes 42.
		assertEquals(42, info.nQuoteData);
		saveQuoteDay(otherDay, 364);
		info.load(DateInfo.QUOTE);
		// 364 moves to 0, not 365.
		assertEquals(0, info.nQuoteData);
	}

	@Test
	public void textIsSplitAndWrapped() {
		// At width 48 and size 16 a line holds two characters, so "abcd" breaks in the middle.
		assertArrayEquals(new String[] {"ab", "cd"}, Text.getLineString("abcd", 48, 16));
		// "$" forces a break and is dropped, even though the line has room.
		assertArrayEquals(new String[] {"ab", "cd"}, Text.getLineString("ab$cd", 160, 16));
		assertArrayEquals(new String[] {"one", "two"}, Text.getLineString("one-two", 160, 16));
		assertArrayEquals(new String[] {"a"}, Text.getLineString("a", 48, 16));
		// Line endings and the blank line are dropped.
		assertArrayEquals(new String[] {"first", "second"}, Text.getTextFile(new ByteArrayInputStream("first\r\n\r\nsecond\n".getBytes())));
		assertArrayEquals(new String[] {"x", "y", "z"}, Text.getStrDelem(new ByteArrayInputStream("x|y||z".getBytes()), "|"));
		// "#" splits the text into blocks, the leading space is trimmed and each block is wrapped
		// at width 48.
		String[][] cut = Text.getCutString(new ByteArrayInputStream(" abcd #ef".getBytes()), "#", 48);
		assertEquals(2, cut.length);
		assertArrayEquals(new String[] {"ab", "cd"}, cut[0]);
		assertArrayEquals(new String[] {"ef"}, cut[1]);
	}

	@Test
	public void imageNumberDrawsDigitsRightToLeft() {
		Bitmap[] digits = new Bitmap[10];
		for (int i = 0; i < 10; i++) digits[i] = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
		List<String> drawn = new ArrayList<>();
		Canvas canvas = new Canvas() {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(Arrays.asList(digits).indexOf(bitmap) + "@" + (int) left + "," + (int) top);
			}
		};
		ImageNumber number = new ImageNumber(digits);
		number.draw(canvas, 305, 100, 50, 2);
		// Digits are drawn last first: 5 at x 88, 12 left of 100 (the width of 10 plus the gap of
		// 2), then 76 and 64, all at top 30, 20 above 50.
		assertEquals(List.of("5@88,30", "0@76,30", "3@64,30"), drawn);
		drawn.clear();
		number.draw(canvas, 0, 100, 50, 2);
		assertEquals(List.of("0@88,30"), drawn);
		drawn.clear();
		number.draw(canvas, -4, 100, 50, 2);
		// A negative number draws nothing.
		assertTrue(drawn.isEmpty());
	}

	@Test
	public void languageNameForListedFoldedAndUnlistedLanguages() {
		Locale saved = Locale.getDefault();
		try {
			// Each case: system language, expected app language, expected name; Chinese folds to
			// zh-Hans and an unlisted language falls back to English.
			String[][] cases = {{"ko", "ko", "Korean"}, {"zh", "zh-Hans", "Chinese (Simplified)"}, {"xx", "en", "English"}};
			for (String[] c : cases) {
				Locale.setDefault(new Locale(c[0]));
				Util util = Util.sharedUtil();
				util.init();
				assertEquals(c[1], util.appLanguage);
				assertEquals(c[2], util.localizable);
				// The Util in com.unity3d.util must give the same answers.
				com.unity3d.util.Util twin = com.unity3d.util.Util.sharedUtil();
				twin.init();
				assertEquals(c[1], twin.appLanguage);
				assertEquals(c[2], twin.localizable);
			}
		} finally {
			// Restores the default locale, which is JVM-wide and would otherwise leak into later
			// tests.
			Locale.setDefault(saved);
		}
	}
}
