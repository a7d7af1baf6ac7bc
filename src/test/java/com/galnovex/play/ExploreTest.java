package com.galnovex.play;

import static org.junit.Assert.*;

import android.content.Intent;

import com.galnovex.gamedata.PlayInfomation;
import com.galnovex.playchessW.GameActivity;
import com.galnovex.playchessW.Galnovex;
import com.galnovex.util.MFileSystem;
import com.galnovex.util.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = CanvasSurfaceView.class)
public class ExploreTest {
	@Test
	public void play() {
		Galnovex.sound = new SoundManager(RuntimeEnvironment.getApplication());
		PlayInfomation.deletePlayInf();
		Intent i = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class);
		i.putExtra("AI", 1);
		GameHost h = new GameHost(i);
		System.out.println("size " + h.view.getWidth() + "x" + h.view.getHeight());
		h.waitForTurn();
		h.move(6, 4, 4, 4);
		System.out.println("after move " + h.view.nCurMoveCnt + " " + h.view.curPlayer);
		h.waitForTurn();
		System.out.println("after com " + h.view.nCurMoveCnt);
		for (int r = 0; r < 8; r++) { StringBuilder sb = new StringBuilder(); for (int c = 0; c < 8; c++) { com.galnovex.board.Stone s = h.view.board.stones[r][c]; sb.append(s == null ? "." : "KQRBNP".charAt(s.nType) + (s.bYour ? "" : "'")).append(' ');} System.out.println(sb); }
		System.out.println(MFileSystem.isExistFile(PlayInfomation.FILENAME_MOVE));
	}
}
