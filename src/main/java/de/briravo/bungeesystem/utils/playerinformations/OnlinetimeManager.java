/*
 * Stores each player's accumulated online time as a bigint in the onlinetime table and formats
 * such totals for display. addOnlinetime and setOnlinetime first read the current total through
 * getOnlinetime, then issue an INSERT or an UPDATE depending on whether that total is zero.
 * getOnlinetimeSync reads the same value on the caller's thread. getFormatedTime treats totals as
 * milliseconds. joinMillis is an unsynchronised map handed out to callers.
 */
package de.briravo.bungeesystem.utils.playerinformations;

import de.briravo.bungeesystem.BungeeSystem;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.UUID;
import java.util.function.Consumer;

public class OnlinetimeManager {
	
	
	private BungeeSystem plugin;
	
	private HashMap<UUID, Long> joinMillis;
	
	public OnlinetimeManager(BungeeSystem plugin) {
		this.plugin = plugin;
		joinMillis = new HashMap<>();
		
		plugin.getAsyncMySQL().update("CREATE TABLE IF NOT EXISTS onlinetime(userUUID varchar(64), onlinetime bigInt)");
		
	}
	
	public void addOnlinetime(UUID uuid, long time) {
		getOnlinetime(uuid, onlinetime -> {
			// A stored total of 0 cannot be told apart from a missing row, so it also takes the
			// INSERT branch.
			if (onlinetime == 0) {
				plugin.getAsyncMySQL().update("INSERT INTO onlinetime (userUUID, onlinetime) VALUES ('"+uuid.toString()+"', '"+time+"')");
				return;
			}
			// The new total is computed in Java from the value just read, e.g. stored 5000 plus
			// time 2000 writes 7000.
			plugin.getAsyncMySQL().update("UPDATE onlinetime SET onlinetime = '"+(onlinetime+time)+"' WHERE userUUID = '"+uuid.toString()+"'");
		});
	}
	
	public void setOnlinetime(UUID uuid, long time) {
		getOnlinetime(uuid, onlinetime -> {
			if (onlinetime == 0L) {
				plugin.getAsyncMySQL().update("INSERT INTO onlinetime (userUUID, onlinetime) VALUES ('"+uuid.toString()+"', '"+time+"')");
				return;
			}
			// Unlike add, the given time replaces the stored total instead of being summed with
			// it.
			plugin.getAsyncMySQL().update("UPDATE onlinetime SET onlinetime = '"+time+"' WHERE userUUID = '"+uuid.toString()+"'");
		});
	}
	
	public void getOnlinetime(UUID uuid, Consumer<Long> consumer) {
		plugin.getAsyncMySQL().query("SELECT * FROM onlinetime WHERE userUUID = '"+uuid.toString()+"'", rs -> {
			try {
				if (rs.next()) {
					consumer.accept(rs.getLong("onlinetime"));
				} else {
					consumer.accept(0L);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		});
	}
	
	public Long getOnlinetimeSync(UUID uuid) {
		// Blocks the calling thread; returns 0 both when no row exists and when the query fails.
		try (PreparedStatement ps = plugin.getAsyncMySQL().prepare("SELECT * FROM onlinetime WHERE userUUID = '"+uuid.toString()+"'"); ResultSet rs = ps.executeQuery()) {
			
			if (rs.next()) {
				return rs.getLong("onlinetime");
			}
			return 0L;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0L;
	}
	
	public String getFormatedTime(Long time) {
		int seconds = 0;
		int minutes = 0;
		int hours = 0;
		int days = 0;
		// Repeated subtraction breaks the total down unit by unit and drops leftover milliseconds,
		// e.g. 3,725,000 becomes 3725 s, then 62 min 5 s, then 1 h 2 min 5 s.
		while (time >= 1000) {
			time = time-1000;
			seconds++;
		}
		while (seconds >= 60) {
			seconds = seconds-60;
			minutes++;
		}
		while (minutes >= 60) {
			minutes = minutes-60;
			hours++;
		}
		while (hours >= 24) {
			hours = hours-24;
			days++;
		}
		// The template for the largest non-zero unit is chosen; each template gets all four
		// placeholders filled, so 1 h 2 min 5 s uses the hours template.
		if (days != 0) {
			return plugin.getMessageManager().getString("Onlinetime.time.days", "", "").replace("%days%", days+"").replace("%hours%", hours+"").replace("%minutes%", minutes+"").replace("%seconds%", seconds+"");
		}
		if (hours != 0) {
			return plugin.getMessageManager().getString("Onlinetime.time.hours", "", "").replace("%days%", days+"").replace("%hours%", hours+"").replace("%minutes%", minutes+"").replace("%seconds%", seconds+"");
		}
		if (minutes != 0) {
			return plugin.getMessageManager().getString("Onlinetime.time.minutes", "", "").replace("%days%", days+"").replace("%hours%", hours+"").replace("%minutes%", minutes+"").replace("%seconds%", seconds+"");
		}
		if (seconds != 0) {	
			return plugin.getMessageManager().getString("Onlinetime.time.seconds", "", "").replace("%days%", days+"").replace("%hours%", hours+"").replace("%minutes%", minutes+"").replace("%seconds%", seconds+"");
		}
		// A total under one second leaves every unit at zero and falls back to the days template
		// with all zeros.
		return plugin.getMessageManager().getString("Onlinetime.time.days", "", "").replace("%days%", days+"").replace("%hours%", hours+"").replace("%minutes%", minutes+"").replace("%seconds%", seconds+"");
	}
	
	public HashMap<UUID, Long> getJoinMillis() {
		return joinMillis;
	}

}
