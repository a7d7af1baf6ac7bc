/*
 * Robolectric tests of the path from the launcher to the title menu to the settings screen.
 * startApp runs the Galnovex launcher and follows the intent it starts into SmartChess, and click
 * presses a control and returns the activity it started. The tests check what each menu button
 * starts and with which extras, and that settings and the player record survive in files from one
 * start to the next. They also check the back and volume keys. Settings live in the static
 * Galnovex.sound and in sound.dat, and the record lives in the file named by
 * PlayerInfomation.FILENAME_YOU.
 */
package com.galnovex.playchessW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovex.gamedata.Player;
import com.galnovex.gamedata.PlayerInfomation;
import com.galnovex.gamedata.Room;
import com.galnovex.util.MFileSystem;
import com.galnovex.util.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {
	@Before
	public void clearFiles() {
		// Each test starts with no saved files, which the first-start checks below depend on.
		TestFiles.clear();
	}

	/** Starts the app from its launcher and returns the title menu it hands over to. */
	static SmartChess startApp() {
		Galnovex logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		// The launcher must finish itself and start SmartChess, and the menu is then built from
		// that exact intent.
		assertTrue(logo.isFinishing());
		Intent next = shadowOf(logo).getNextStartedActivity();
		assertEquals(SmartChess.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(SmartChess.class, next).setup().get();
	}

	static Intent click(android.app.Activity activity, View button) {
		// Robolectric's getNextStartedActivity returns and removes the oldest started intent.
		// Repeated clicks on one activity therefore each return their own intent, and the result
		// is null when nothing was started.
		button.performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void appStartShowsLogoReadsSettingsAndOpensTitleMenu() {
		// Cleared so that the assertNotNull below proves the launcher creates the settings object
		// itself.
		Galnovex.sound = null;
		Galnovex logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		// The first child of the content frame is the root of the launcher's layout, and its
		// background must come from R.drawable.titlebg.
		View logoLayout = ((ViewGroup) logo.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(R.drawable.titlebg, shadowOf(logoLayout.getBackground()).getCreatedFromResId());
		assertNotNull(Galnovex.sound);
		assertTrue(logo.isFinishing());
		assertEquals(SmartChess.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());

		// Values written to sound.dat are read back by the next launcher start: the level 2 and
		// pan 1 saved here come back in nSelectLevel and nSelectPan.
		Galnovex.sound.setLevel(2);
		Galnovex.sound.setSelectPan(1);
		Galnovex.sound.save("sound.dat");
		Robolectric.buildActivity(Galnovex.class).setup();
		assertEquals(2, Galnovex.sound.nSelectLevel);
		assertEquals(1, Galnovex.sound.nSelectPan);
	}

	@Test
	public void firstStartMakesRecordAndPlayOpensGameWithSettings() {
		SmartChess menu = startApp();
		// The first start writes a fresh player record with no wins.
		assertTrue(MFileSystem.isExistFile(PlayerInfomation.FILENAME_YOU));
		assertEquals(0, Room.you.nWinCnt);

		Intent game = click(menu, menu.btPlay);
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		// Play passes the saved level as the AI extra and passes VSMODE false. The default of true
		// means a missing extra fails the check.
		assertEquals(Galnovex.sound.nSelectLevel, game.getIntExtra("AI", -1));
		assertFalse(game.getBooleanExtra("VSMODE", true));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void laterStartReadsRecord() {
		// A saved record of 7 wins and 3 losses must be loaded into Room.you at the next start;
		// the other constructor and record arguments are not checked.
		Player saved = new Player(1, 0);
		saved.setRecord(7, 3, 0);
		PlayerInfomation.saveYou(saved);
		startApp();
		assertEquals(7, Room.you.nWinCnt);
		assertEquals(3, Room.you.nLoseCnt);
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		SmartChess menu = startApp();
		Intent twoPlay = click(menu, menu.bt2Play);
		assertEquals(GameActivity.class.getName(), twoPlay.getComponent().getClassName());
		// Two-player mode sends VSMODE true, and the default of false means a missing extra fails
		// the check.
		assertTrue(twoPlay.getBooleanExtra("VSMODE", false));

		// A fresh menu is started before Setting is clicked, and once more here for the remaining
		// buttons, which all reuse the menu from this line.
		menu = startApp();
		assertEquals(Setting.class.getName(), click(menu, menu.btSetting).getComponent().getClassName());

		menu = startApp();
		Intent more = click(menu, menu.btMoreGame);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// More games opens a view intent with some URI; the URI itself is not checked.
		assertNotNull(more.getData());

		Intent gift = click(menu, menu.btGift);
		// Gift opens a chooser whose wrapped ACTION_SEND intent carries the subject and a text
		// ending in the app's store link.
		assertEquals(Intent.ACTION_CHOOSER, gift.getAction());
		Intent giftMail = gift.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, giftMail.getAction());
		assertEquals("End of Chess! Play Chess", giftMail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(giftMail.getStringExtra(Intent.EXTRA_TEXT).endsWith("market://details?id=com.galnovex.playchessW"));

		// Help also opens a chooser, and only the subject and recipient list of its wrapped mail
		// intent are checked.
		Intent help = click(menu, menu.btHelp).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Game Support", help.getStringExtra(Intent.EXTRA_SUBJECT));
		assertArrayEquals(new String[] {"help@gamesupport.example"}, help.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void backKeyAsksToExitAndVolumeKeysChangeMusicVolume() {
		SmartChess menu = startApp();
		// Back does not leave at once but shows an exit question. Its negative button closes the
		// question and the menu keeps running.
		menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals("Exit the Game?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal queued by the button click run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(menu.isFinishing());

		AudioManager audio = Galnovex.sound.mAudioManager;
		// Set to 5 first so that the music stream has room to go both down and up; the value read
		// back becomes the baseline.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Each volume key moves the music stream by exactly one step, so the up step returns it to
		// the baseline.
		menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		menu.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	static int imageOf(ImageView view) {
		// Returns the resource ID the view's background was created from. The Setting screen marks
		// the chosen option by swapping backgrounds, so comparing IDs tells a plain option from a
		// selected one.
		Drawable d = view.getBackground();
		return shadowOf(d).getCreatedFromResId();
	}

	@Test
	public void newUserPicksSettingsThenPlaysWithThem() {
		SmartChess menu = startApp();
		Setting setting = Robolectric.buildActivity(Setting.class, click(menu, menu.btSetting)).setup().get();
		// Chooses level index 3, board index 2 and stone index 1. Play then carries AI 3 and IMAGE
		// 2, so IMAGE follows the board choice, not the stone choice.
		setting.ivSelectLevel[3].performClick();
		setting.ivSelectPan[2].performClick();
		setting.ivSelectStone[1].performClick();
		// The exit control goes back to a new SmartChess and finishes Setting.
		Intent back = click(setting, setting.ibExit);
		assertEquals(SmartChess.class.getName(), back.getComponent().getClassName());
		assertTrue(setting.isFinishing());

		// The menu is rebuilt from the intent that Setting started.
		menu = Robolectric.buildActivity(SmartChess.class, back).setup().get();
		Intent game = click(menu, menu.btPlay);
		assertEquals(3, game.getIntExtra("AI", -1));
		assertEquals(2, game.getIntExtra("IMAGE", -1));
	}

	@Test
	public void eachSettingIsSavedShownSelectedAndKeptOnRestart() {
		startApp();
		// Setting is built directly, with no intent, after startApp has run the launcher.
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		// The unchosen drawable for each option, one row per setting: four levels, three boards
		// and three stones. The chosen versions below add an underscore to the name.
		int[][] plain = {{R.drawable.setting_ai0, R.drawable.setting_ai1, R.drawable.setting_ai2, R.drawable.setting_ai3},
				{R.drawable.setting_board0, R.drawable.setting_board1, R.drawable.setting_board2},
				{R.drawable.setting_stone0, R.drawable.setting_stone1, R.drawable.setting_stone2}};
		int[][] selected = {{R.drawable.setting_ai0_, R.drawable.setting_ai1_, R.drawable.setting_ai2_, R.drawable.setting_ai3_},
				{R.drawable.setting_board0_, R.drawable.setting_board1_, R.drawable.setting_board2_},
				{R.drawable.setting_stone0_, R.drawable.setting_stone1_, R.drawable.setting_stone2_}};
		ImageView[][] rows = {setting.ivSelectLevel, setting.ivSelectPan, setting.ivSelectStone};
		// Clicking each option in turn must save it at once and show only that option as chosen in
		// its row.
		for (int row = 0; row < 3; row++) {
			for (int pick = 0; pick < rows[row].length; pick++) {
				rows[row][pick].performClick();
				byte[] saved = MFileSystem.read("sound.dat");
				// Byte 4 of sound.dat holds the level, byte 2 the board and byte 3 the stone; for
				// example, row 1 with pick 2 needs saved[2] == 2.
				assertEquals(pick, saved[row == 0 ? 4 : row == 1 ? 2 : 3]);
				for (int i = 0; i < rows[row].length; i++)
					assertEquals(i == pick ? selected[row][i] : plain[row][i], imageOf(rows[row][i]));
			}
		}
		// Each row now stands on its last option (level 3, board 2, stone 2). The level is
		// switched to 1, so after the restart both level 1 and board 2 must show as chosen.
		rows[0][1].performClick();
		startApp();
		setting = Robolectric.buildActivity(Setting.class).setup().get();
		assertEquals(R.drawable.setting_ai1_, imageOf(setting.ivSelectLevel[1]));
		assertEquals(R.drawable.setting_board2_, imageOf(setting.ivSelectPan[2]));

		// Back in Setting returns to the menu and finishes Setting.
		setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(SmartChess.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
		assertTrue(setting.isFinishing());
	}
}
