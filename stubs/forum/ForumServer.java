/*
 * Stand-in for the forum's web server, on loopback: /settings, /login (checks the password and
 * hands out a session cookie), /user (the user of that cookie) and the avatar, all from
 * forum.json and avatar.png beside this file.
 */
package forum;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ForumServer {

	private static final Path DATA = Paths.get("stubs/forum");

	private final HttpServer server;
	private final JsonObject data;
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();

	/** Starts the server on the given port of loopback, 0 for any free one. */
	public ForumServer(int port) throws IOException {
		data = JsonParser.parseString(Files.readString(DATA.resolve("forum.json"))).getAsJsonObject();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/settings", exchange -> send(exchange, 200, data.get("settings").toString()));
		server.createContext("/login", this::login);
		server.createContext("/user", this::user);
		server.createContext("/avatar.png", exchange -> send(exchange, 200, Files.readAllBytes(DATA.resolve("avatar.png"))));
		server.start();
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] parts = pair.split("=", 2);
			form.put(parts[0], parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		for (JsonElement element : data.getAsJsonArray("users")) {
			JsonObject user = element.getAsJsonObject();
			if (user.get("name").getAsString().equals(form.get("username"))
					&& user.get("password").getAsString().equals(form.get("password"))) {
				String session = UUID.randomUUID().toString();
				sessions.put(session, user);
				exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; HttpOnly");
				send(exchange, 200, "{}");
				return;
			}
		}
		send(exchange, 403, "{\"error\":\"wrong username or password\"}");
	}

	private void user(HttpExchange exchange) throws IOException {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		JsonObject user = cookie == null ? null : sessions.get(cookie.replaceFirst("^session=", ""));
		if (user == null) {
			send(exchange, 401, "{\"error\":\"not signed in\"}");
			return;
		}
		JsonObject shown = new JsonObject();
		shown.add("id", user.get("id"));
		shown.add("name", user.get("name"));
		shown.addProperty("avatarUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + user.get("avatar").getAsString());
		send(exchange, 200, shown.toString());
	}

	private static void send(HttpExchange exchange, int code, String json) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		send(exchange, code, json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
