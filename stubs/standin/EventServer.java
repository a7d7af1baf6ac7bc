// Stand-in for the game's event server that NetClient reports to: a plain TCP server on loopback.
// It reads one packet as Packet lays it out (4-byte length, 2-byte game, then length-prefixed,
// NUL-ended strings for device id, game id and platform) and answers in the 8-byte frame that
// NetClient reads: a 4-byte length, then a header short and a value short, positive when the
// packet is well formed and names a game id that this server serves, else -1.
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class EventServer implements Runnable {
	public static final int PORT = 8502;
	private static final int MAX_LENGTH = 1024;

	private final ServerSocket server;
	private final List<String> gameIds;

	public EventServer(int port, String... gameIds) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		this.gameIds = Arrays.asList(gameIds);
		Thread thread = new Thread(this, "event-server");
		thread.setDaemon(true);
		thread.start();
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				short header = handle(new DataInputStream(socket.getInputStream())) ? (short) 1 : (short) -1;
				OutputStream out = socket.getOutputStream();
				out.write(new byte[] {4, 0, 0, 0, (byte) header, (byte) (header >> 8), (byte) header, (byte) (header >> 8)});
				out.flush();
			} catch (IOException e) {
				// the client went away; wait for the next one
			}
		}
	}

	/** True when the packet is well formed and asks for a served game id. */
	boolean handle(DataInputStream in) throws IOException {
		byte[] prefix = new byte[4];
		in.readFully(prefix);
		int length = (prefix[0] & 0xFF) | (prefix[1] & 0xFF) << 8 | (prefix[2] & 0xFF) << 16 | (prefix[3] & 0xFF) << 24;
		if (length < 2 || length > MAX_LENGTH) return false;
		byte[] body = new byte[length];
		in.readFully(body);
		int pos = 2;
		String[] fields = new String[3];
		for (int i = 0; i < fields.length; i++) {
			if (pos >= length) return false;
			int count = body[pos++] & 0xFF;
			if (count == 0 || pos + count > length || body[pos + count - 1] != 0) return false;
			fields[i] = new String(body, pos, count - 1, StandardCharsets.UTF_8);
			pos += count;
		}
		System.out.println("event server: game " + ((body[0] & 0xFF) | (body[1] & 0xFF) << 8) + " device " + fields[0]
				+ " game id " + fields[1] + " platform " + fields[2]);
		return pos == length && gameIds.contains(fields[1]);
	}

	public void close() throws IOException {
		server.close();
	}

	public static void main(String[] args) throws Exception {
		new EventServer(PORT, args.length > 0 ? args : new String[] {"9004"});
		Thread.currentThread().join();
	}
}
