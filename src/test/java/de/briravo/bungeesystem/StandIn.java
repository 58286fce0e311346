package de.briravo.bungeesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * Runs the stand-in proxy from stubs/ with the built plug-in jar in its plugins folder, against the
 * local MariaDB, types lines into it and reads what it prints.
 */
final class StandIn implements AutoCloseable {

	static final String MYSQL = "MySQL:\n  hostname: 127.0.0.1\n  port: 3306\n  username: bungeesystem\n  password: bungeesystem\n  database: bungeesystem\n";
	static final String ENGLISH = MYSQL + "Language: EN\n";

	final Path dir;
	final Path data;
	private final Process process;
	private final PrintWriter input;
	private final BlockingQueue<String> output = new LinkedBlockingQueue<>();
	private final List<String> seen = new ArrayList<>();

	/**
	 * A new proxy folder and an empty database; the files are name and content pairs for the
	 * plug-in's data folder, config.yml first.
	 */
	static StandIn start(String... files) throws Exception {
		for (String table : column("SHOW TABLES"))
			update("DROP TABLE " + table);
		Path dir = Files.createTempDirectory("standin");
		Path data = Files.createDirectories(dir.resolve("plugins/BungeeSystem"));
		try (var jars = Files.newDirectoryStream(Path.of("target"), "bungeesystem-*.jar")) {
			for (Path jar : jars)
				Files.copy(jar, dir.resolve("plugins").resolve(jar.getFileName()));
		}
		for (int i = 0; i < files.length; i += 2)
			Files.writeString(data.resolve(files[i]), files[i + 1]);
		return new StandIn(dir);
	}

	/**
	 * Starts the proxy again on an existing folder.
	 */
	StandIn(Path dir) throws Exception {
		this.dir = dir;
		this.data = dir.resolve("plugins/BungeeSystem");
		String classpath = Path.of("target/test-classes").toAbsolutePath() + File.pathSeparator + Files.readString(Path.of("target/proxy.classpath")).trim();
		process = new ProcessBuilder("java", "-Dstandin.accounts=" + Path.of("stubs/accounts.txt").toAbsolutePath(), "-cp", classpath, "standin.StandInProxy")
				.directory(dir.toFile()).redirectErrorStream(true).start();
		input = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
		Thread reader = new Thread(() -> {
			try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
				for (String line; (line = lines.readLine()) != null;)
					output.add(line);
			} catch (IOException e) {
				output.add("[test] " + e);
			}
		});
		reader.setDaemon(true);
		reader.start();
		expect("[proxy] ready");
	}

	/**
	 * Types one line into the proxy: "join NAME PERMS", "NAME TEXT", "quit NAME", "ping" or
	 * "console COMMAND".
	 */
	StandIn type(String line) {
		input.println(line);
		return this;
	}

	/**
	 * Waits for the next printed line that contains text and returns it.
	 */
	String expect(String text) {
		List<String> lines = until(text);
		return lines.get(lines.size() - 1);
	}

	/**
	 * Waits for the next printed line in which the regular expression finds a match.
	 */
	String expectMatch(String regex) {
		List<String> lines = until(Pattern.compile(regex).asPredicate(), regex);
		return lines.get(lines.size() - 1);
	}

	/**
	 * The printed lines up to and including the next one that contains text.
	 */
	List<String> until(String text) {
		return until(line -> line.contains(text), text);
	}

	private List<String> until(Predicate<String> wanted, String what) {
		List<String> lines = new ArrayList<>();
		long deadline = System.currentTimeMillis() + 10000;
		try {
			while (System.currentTimeMillis() < deadline) {
				String line = output.poll(deadline - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
				if (line == null)
					break;
				seen.add(line);
				lines.add(line);
				if (wanted.test(line))
					return lines;
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		fail("no line with \"" + what + "\"; last lines:\n" + String.join("\n", seen.subList(Math.max(0, seen.size() - 40), seen.size())));
		return lines;
	}

	/**
	 * Joins a player and waits until the proxy has let him in.
	 */
	StandIn join(String name, String... permissions) {
		type("join " + name + (permissions.length == 0 ? "" : " " + String.join(" ", permissions)));
		expect("[" + name + "] joined Lobby");
		return this;
	}

	static Connection db() throws SQLException {
		return DriverManager.getConnection("jdbc:mysql://127.0.0.1:3306/bungeesystem", "bungeesystem", "bungeesystem");
	}

	/**
	 * The first column of every row the query gives.
	 */
	static List<String> column(String sql, Object... values) throws SQLException {
		List<String> column = new ArrayList<>();
		try (Connection db = db(); PreparedStatement ps = bind(db, sql, values); ResultSet rs = ps.executeQuery()) {
			while (rs.next())
				column.add(rs.getString(1));
		}
		return column;
	}

	/**
	 * Waits until the query gives that many rows, since the plug-in writes off its own thread.
	 */
	static void awaitRows(int rows, String sql, Object... values) throws Exception {
		long deadline = System.currentTimeMillis() + 5000;
		while (column(sql, values).size() != rows && System.currentTimeMillis() < deadline)
			Thread.sleep(50);
		assertEquals(rows, column(sql, values).size(), sql);
	}

	static void update(String sql, Object... values) throws SQLException {
		try (Connection db = db(); PreparedStatement ps = bind(db, sql, values)) {
			ps.executeUpdate();
		}
	}

	private static PreparedStatement bind(Connection db, String sql, Object... values) throws SQLException {
		PreparedStatement ps = db.prepareStatement(sql);
		for (int i = 0; i < values.length; i++)
			ps.setObject(i + 1, values[i]);
		return ps;
	}

	@Override
	public void close() throws Exception {
		input.close();
		if (!process.waitFor(10, TimeUnit.SECONDS))
			process.destroyForcibly();
	}

}
