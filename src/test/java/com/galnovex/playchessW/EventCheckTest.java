/*
 * Robolectric tests of the report the launcher sends when it starts. Each test sets the emulated
 * network, may put a local server or a raw socket on EventServer.PORT, starts the Galnovex
 * launcher and then polls the "-->" log for EVENT_SUCCESS or EVENT_FAILED. A saved report shows as
 * byte 5 of sound.dat set to 1. In every case that checks it, the launcher still opens SmartChess.
 * StartApp also uses the static helpers.
 */
package com.galnovex.playchessW;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnovex.util.MFileSystem;
import com.galnovex.util.TestFiles;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.Closeable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import standin.EventServer;

@RunWith(RobolectricTestRunner.class)
public class EventCheckTest {
	private Closeable server;

	@Before
	public void clearFiles() {
		// Runs before every test, because the assertFalse checks on sound.dat assume that no file
		// is left over from an earlier test.
		TestFiles.clear();
	}

	@After
	public void stopServer() throws Exception {
		// Null in the offline and no-server tests, which open nothing.
		if (server != null) server.close();
	}

	/** Puts the device online on wifi, or offline. */
	public static void network(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wifi gets CONNECTED or DISCONNECTED for both the coarse and the detailed state, while
		// mobile is always set DISCONNECTED, so "online" here means wifi alone.
		NetworkInfo.State state = online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// After the detailed state come the network type, subtype 0, available true and the coarse
		// state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	static boolean logged(String message) {
		// True when any entry logged under the tag "-->" has exactly this message; a prefix does
		// not match.
		return ShadowLog.getLogsForTag("-->").stream().anyMatch(l -> message.equals(l.msg));
	}

	/** Waits up to the given seconds for NetClient to report; true on success. */
	static boolean eventResult(int seconds) throws InterruptedException {
		// Polls every 100 ms, at most seconds*10 times, and stops early once either outcome is
		// logged, so eventResult(10) waits about 10 s.
		for (int i = 0; i < seconds * 10 && !logged("EVENT_SUCCESS") && !logged("EVENT_FAILED"); i++) Thread.sleep(100);
		// Fails the test when neither outcome appeared, so a false return always means
		// EVENT_FAILED was logged and never a timeout.
		assertTrue(logged("EVENT_SUCCESS") || logged("EVENT_FAILED"));
		// If both outcomes appear, success wins.
		return logged("EVENT_SUCCESS");
	}

	static boolean eventFlagSaved() {
		byte[] saved = MFileSystem.read("sound.dat");
		// A missing sound.dat reads as null and counts as no flag; otherwise byte 5 must equal 1.
		return saved != null && saved[5] == 1;
	}

	@Test
	public void onlineStartReportsToEventServerAndSavesFlag() throws Exception {
		// The method reference wraps the running EventServer as the Closeable that stopServer
		// closes. It is started before the launcher so that the report finds it listening.
		server = new EventServer(EventServer.PORT, "9004")::close;
		network(true);
		Galnovex logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		// An online start must create the client held in net.
		assertNotNull(logo.net);
		assertTrue(eventResult(10));
		assertTrue(Galnovex.sound.bEvent);
		assertTrue(eventFlagSaved());
		assertEquals(SmartChess.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineStartMakesNoClient() {
		network(false);
		Galnovex logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		// Offline, no client is made at all, so nothing can be reported or saved.
		assertNull(logo.net);
		assertFalse(eventFlagSaved());
		assertEquals(SmartChess.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removes the mobile entry entirely, leaving only the disconnected wifi set above, and
		// checks that the launcher still treats this as offline.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		assertNull("a wifi-only tablet offline", logo.net);
	}

	@Test
	public void noServerSavesNothing() throws Exception {
		network(true);
		// The device is online but nothing listens on the port, so the connection fails and the
		// report must be EVENT_FAILED.
		Galnovex logo = Robolectric.buildActivity(Galnovex.class).setup().get();
		assertFalse(eventResult(10));
		assertFalse(eventFlagSaved());
		assertEquals(SmartChess.class.getName(), shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refusedGameSavesNothing() throws Exception {
		// The server runs but answers with 1234 instead of the 9004 used in the success test, and
		// that reply must count as a failure.
		server = new EventServer(EventServer.PORT, "1234")::close;
		network(true);
		Robolectric.buildActivity(Galnovex.class).setup();
		assertFalse(eventResult(10));
		assertFalse(eventFlagSaved());
	}

	@Test
	public void droppedConnectionReportsFailureOnce() throws Exception {
		// A bare socket bound to loopback on the event port, with a backlog of 50, lets the test
		// control the connection directly instead of running EventServer.
		ServerSocket dropping = new ServerSocket(EventServer.PORT, 50, InetAddress.getLoopbackAddress());
		server = dropping;
		new Thread(() -> {
			try (Socket s = dropping.accept()) {
				// SO_LINGER on with a timeout of 0 makes the close done by try-with-resources
				// reset the connection rather than end it normally, so the client sees a dropped
				// link.
				s.setSoLinger(true, 0);
			} catch (Exception e) {
			}
		}).start();
		network(true);
		Robolectric.buildActivity(Galnovex.class).setup();
		assertFalse(eventResult(5));
		// Waits one more second so that a late second failure report would reach the log before
		// the count.
		Thread.sleep(1000);
		// The dropped link must produce exactly one "showUpdate exception" entry.
		assertEquals(1, ShadowLog.getLogsForTag("-->").stream().filter(l -> l.msg.startsWith("showUpdate exception")).count());
		assertFalse(eventFlagSaved());
	}

	@Test
	public void noReplyWithinTenSecondsSavesNothing() throws Exception {
		ServerSocket silent = new ServerSocket(EventServer.PORT, 50, InetAddress.getLoopbackAddress());
		server = silent;
		new Thread(() -> {
			try (Socket s = silent.accept()) {
				// Accepts the connection and then stays silent for 15 s, longer than the client
				// waits, so only the client's own timeout can end the attempt.
				Thread.sleep(15000);
			} catch (Exception e) {
			}
		}).start();
		network(true);
		long start = System.currentTimeMillis();
		Robolectric.buildActivity(Galnovex.class).setup();
		assertFalse(eventResult(15));
		// The failure must come no earlier than 9 s after the start, so it was the timeout of
		// about ten seconds that ended the attempt and not an earlier error.
		assertTrue(System.currentTimeMillis() - start >= 9000);
		assertFalse(eventFlagSaved());
	}
}
