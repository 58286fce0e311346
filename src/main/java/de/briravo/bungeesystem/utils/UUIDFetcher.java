package de.briravo.bungeesystem.utils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves player names and UUIDs through Mojang's profile API. The address comes from the system
 * property "bungeesystem.profileApi". Found pairs are kept, so a name is asked only once.
 */
public class UUIDFetcher {

	private static final String API = System.getProperty("bungeesystem.profileApi", "https://api.mojang.com");

	private static final Map<String, UUID> uuids = new ConcurrentHashMap<>();
	private static final Map<UUID, String> names = new ConcurrentHashMap<>();

	/**
	 * Null when no account has that name.
	 */
	public static UUID getUUID(String name) {
		UUID uuid = uuids.get(name.toLowerCase());
		if (uuid == null) {
			JsonObject profile = fetch("/users/profiles/minecraft/" + name);
			if (profile == null)
				return null;
			uuid = remember(profile);
		}
		return uuid;
	}

	/**
	 * Null when no account has that UUID.
	 */
	public static String getName(UUID uuid) {
		String name = names.get(uuid);
		if (name == null) {
			JsonObject profile = fetch("/user/profile/" + uuid.toString().replace("-", ""));
			if (profile == null)
				return null;
			remember(profile);
			name = profile.get("name").getAsString();
		}
		return name;
	}

	private static UUID remember(JsonObject profile) {
		String name = profile.get("name").getAsString();
		UUID uuid = UUID.fromString(profile.get("id").getAsString().replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
		uuids.put(name.toLowerCase(), uuid);
		names.put(uuid, name);
		return uuid;
	}

	/**
	 * The profile as JSON, or null when the API knows no such account or cannot be reached.
	 */
	private static JsonObject fetch(String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				return JsonParser.parseReader(reader).getAsJsonObject();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
