package de.briravo.bungeesystem.mysql;

import de.briravo.bungeesystem.BungeeSystem;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * One JDBC connection to the MySQL database. Statements run off the caller's thread on a single
 * worker, so they run in the order they were issued.
 */
public class AsyncMySQL {

	private Connection connection;
	private ExecutorService executor;

	public AsyncMySQL(BungeeSystem plugin, String hostname, int port, String username, String password, String database) {
		this.executor = Executors.newSingleThreadExecutor();
		try {
			connection = DriverManager.getConnection("jdbc:mysql://" + hostname + ":" + port + "/" + database + "?useSSL="
					+ plugin.getBungeeConfig().get().getBoolean("MySQL.useSSL"), username, password);
		} catch (SQLException e) {
			plugin.getLogger().severe("Could not connect to MySQL: " + e.getMessage());
		}
	}

	public void update(String sql) {
		try {
			update(prepare(sql));
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a statement whose values the caller has bound; it is closed afterwards.
	 */
	public void update(PreparedStatement ps) {
		executor.execute(() -> {
			try (ps) {
				ps.executeUpdate();
			} catch (SQLException | RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	public void query(String sql, Consumer<ResultSet> consumer) {
		try {
			query(prepare(sql), consumer);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a query whose values the caller has bound and hands the result to the consumer on the
	 * worker thread; the statement is closed afterwards.
	 */
	public void query(PreparedStatement ps, Consumer<ResultSet> consumer) {
		executor.execute(() -> {
			try (ps; ResultSet rs = ps.executeQuery()) {
				consumer.accept(rs);
			} catch (SQLException | RuntimeException e) {
				e.printStackTrace();
			}
		});
	}

	/**
	 * A statement on the open connection; without a connection it throws SQLException.
	 */
	public PreparedStatement prepare(String sql) throws SQLException {
		if (connection == null)
			throw new SQLException("No MySQL connection");
		return connection.prepareStatement(sql);
	}

}
