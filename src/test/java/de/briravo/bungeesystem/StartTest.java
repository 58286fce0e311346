/*
 * Tests the plug-in's first start, what a restart on the same folder keeps, the choice of
 * language, switched-off features and the timed broadcasts. Each test starts a proxy on an emptied
 * database with its own config files.
 */
package de.briravo.bungeesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The plug-in's start, its language and the autobroadcast.
 */
class StartTest {

	@Test
	void startWritesItsFilesCreatesItsTablesAndKeepsEditedValues() throws Exception {
		// This is not in try-with-resources because the folder is reused for a second start below.
		StandIn proxy = StandIn.start("config.yml", StandIn.ENGLISH);
		// A failed update check is logged, and the start goes on.
		proxy.expect("[log] INFO: [BungeeSystem] Error while checking for updates!");
		for (String file : List.of("config.yml", "messages_de.yml", "messages_en.yml", "punish_reasons.yml", "chatfilter.yml", "autobroadcast.yml",
				"commandblocker.yml", "report_reasons.yml", "support_topics.yml"))
			assertTrue(Files.size(proxy.data.resolve(file)) > 0, file);
		// The start creates exactly these seven tables in the emptied database.
		assertEquals(List.of("maintenance_list", "notify_players", "onlinetime", "player_cooldowns", "punish_bypass", "punishments", "support_loggedIn"),
				StandIn.column("SHOW TABLES"));
		proxy.close();

		// The file is edited while the proxy is down, and the next start keeps the edit instead of
		// rewriting the file.
		Files.writeString(proxy.data.resolve("commandblocker.yml"), "bypasspermission: nobody\nBlockedcommands:\n- secret\n");
		// new StandIn reuses the folder without dropping tables or writing config files.
		proxy = new StandIn(proxy.dir).join("Alice");
		// A listed command is held back, and a command not on the list is passed to Lobby.
		proxy.type("Alice /secret").expect("[Alice] held back: /secret");
		proxy.type("Alice /plugins").expect("[Alice] passed to Lobby: /plugins");
		proxy.close();
		assertTrue(Files.readString(proxy.data.resolve("commandblocker.yml")).contains("- secret"));
	}

	@Test
	void languagePicksTheMessageFile() throws Exception {
		// Language DE picks the German message file and EN the English one.
		try (StandIn proxy = StandIn.start("config.yml", StandIn.MYSQL + "Language: DE\n")) {
			proxy.join("Alice").type("Alice /online").expect("[Alice] System | Aktuell sind 1 Spieler auf dein Servername.");
		}
		try (StandIn proxy = StandIn.start("config.yml", StandIn.ENGLISH)) {
			proxy.join("Alice").type("Alice /online").expect("[Alice] System | There are currently 1 players on your Servername.");
		}
	}

	@Test
	void notifyAndChatFilterSwitchedOffLeaveBansAndTheBlacklistWorking() throws Exception {
		// With notify and the chat filter both off, bans and the blacklist command must still
		// work.
		try (StandIn proxy = StandIn.start("config.yml", StandIn.ENGLISH + "Commands:\n  notify:\n    enabled: false\n", "chatfilter.yml", "enabled: false\n")) {
			proxy.join("Alice", "*").join("Bob").type("Alice /ban Bob 1").expect("[Bob] disconnected: You were banned");
			StandIn.awaitRows(1, "SELECT * FROM punishments WHERE punishedName = ?", "Bob");
			// This is typed raw because join() would wait for a Lobby join that a refused login
			// never prints.
			proxy.type("join Bob").expect("[Bob] login refused: You were banned");
			proxy.type("Alice /blacklist add Potato").expect("[Alice] System | You have added the word Potato to the chatfilter.");
		}
	}

	@Test
	void autobroadcastSendsTheEnabledCastsInTurn() throws Exception {
		// An interval of 1, with one disabled cast between two enabled ones.
		try (StandIn proxy = StandIn.start("config.yml", StandIn.ENGLISH, "autobroadcast.yml", "enabled: true\ninterval: 1\nCasts:\n"
				+ "  first:\n    enabled: true\n    message:\n    - '%prefix%first cast'\n"
				+ "  off:\n    enabled: false\n    message:\n    - off cast\n"
				+ "  second:\n    enabled: true\n    message:\n    - '&asecond cast'\n")) {
			proxy.join("Alice");
			// %prefix% becomes "System | " and &a is stripped; the disabled cast must not appear
			// among the lines read while waiting for both enabled casts.
			List<String> lines = proxy.until("[Alice] second cast");
			lines.addAll(proxy.until("[Alice] System | first cast"));
			assertTrue(lines.stream().noneMatch(line -> line.contains("off cast")));
		}
	}

}
