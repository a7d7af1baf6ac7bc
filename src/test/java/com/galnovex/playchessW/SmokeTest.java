package com.galnovex.playchessW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void starts() {
		Galnovex g = Robolectric.buildActivity(Galnovex.class).setup().get();
		Intent next = shadowOf(g).getNextStartedActivity();
		assertEquals(SmartChess.class.getName(), next.getComponent().getClassName());
		SmartChess s = Robolectric.buildActivity(SmartChess.class, next).setup().get();
		assertNotNull(s.btPlay);
	}
}
