// Stand-in for Mojang's public profile API, which cannot be reached here: a small HTTP server on
// loopback that answers name -> id and id -> name from an accounts file, as the public API does.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MojangStandIn {

	/** Canonical name by UUID; names are matched ignoring case. */
	private final Map<UUID, String> accounts = new LinkedHashMap<>();
	private final HttpServer server;

	public MojangStandIn(Path accountsFile, int port) throws IOException {
		for (String line : Files.readAllLines(accountsFile)) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length == 2 && !line.startsWith("#"))
				accounts.put(UUID.fromString(parts[1]), parts[0]);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/users/profiles/minecraft/", exchange -> answer(exchange, lookup(last(exchange))));
		server.createContext("/user/profile/", exchange -> {
			String id = last(exchange);
			UUID uuid = id.matches("[0-9a-fA-F]{32}") ? UUID.fromString(id.replaceFirst("(.{8})(.{4})(.{4})(.{4})(.{12})", "$1-$2-$3-$4-$5")) : null;
			answer(exchange, accounts.containsKey(uuid) ? uuid : null);
		});
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The UUID of the account with that name, or null. */
	public UUID lookup(String name) {
		return accounts.entrySet().stream().filter(e -> e.getValue().equalsIgnoreCase(name)).map(Map.Entry::getKey).findFirst().orElse(null);
	}

	public String nameOf(UUID uuid) {
		return accounts.get(uuid);
	}

	private static String last(HttpExchange exchange) {
		String path = exchange.getRequestURI().getPath();
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private void answer(HttpExchange exchange, UUID uuid) throws IOException {
		byte[] body = uuid == null ? "{\"errorMessage\":\"Not Found\"}".getBytes(StandardCharsets.UTF_8)
				: ("{\"id\":\"" + uuid.toString().replace("-", "") + "\",\"name\":\"" + accounts.get(uuid) + "\"}").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(uuid == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

}
