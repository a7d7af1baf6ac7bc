// Stand-in for the game's update-check server that HttpRequest posts to: a plain HTTP server on
// loopback. POST /UpdateCheck takes the form fields app_id and app_version and answers in the XML
// that ParserData reads: RETCODE, app_update (1 when the posted version is older than the one
// this server was started with, else 0) and app_url (the store page of app_id).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {
	public static final int PORT = 8080;

	private final HttpServer server;
	private final long latestVersion;

	/** latestVersion as the app sends it, or with dots, e.g. "1.0.1". */
	public UpdateServer(int port, String latestVersion) throws IOException {
		this.latestVersion = Long.parseLong(latestVersion.replace(".", ""));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/UpdateCheck", this::updateCheck);
		server.start();
	}

	private void updateCheck(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		String reply;
		String appId = form.get("app_id");
		String version = form.get("app_version");
		if (!"POST".equals(exchange.getRequestMethod()) || appId == null || version == null || !version.matches("\\d{1,18}")) {
			reply = "<result><RETCODE>400</RETCODE></result>";
		} else {
			int update = Long.parseLong(version) < latestVersion ? 1 : 0;
			reply = "<result><RETCODE>200</RETCODE><app_update>" + update + "</app_update><app_url>market://details?id="
					+ appId + "</app_url></result>";
		}
		System.out.println("update server: " + body + " -> " + reply);
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public void close() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new UpdateServer(PORT, args.length > 0 ? args[0] : "1.0.1");
	}
}
