/*
 * Checks the moderation commands as players type them: Alice holds every permission and punishes
 * other players by reason id or by duration, and each test waits for the feedback lines and, where
 * it matters, for the rows in the punishments table. As the expected messages show, id 1 bans for
 * Cheating, 2 bans for DDOSING, 3 mutes for Chatspamming and 4 kicks for Skin. All tests share one
 * proxy, so a player such as Peggy can still carry a punishment from another test.
 */
package de.briravo.bungeesystem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The moderation commands, with their reason, bypass and duration rules.
 */
class ModerationTest {

	static final String BOB = "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e02";

	static StandIn proxy;

	@BeforeAll
	static void start() throws Exception {
		proxy = StandIn.start("config.yml", StandIn.ENGLISH).join("Alice", "*");
	}

	@AfterAll
	static void stop() throws Exception {
		proxy.close();
	}

	@Test
	void banMuteAndKickByReasonId() throws Exception {
		// Bob is online, so the ban disconnects him at once with the ban screen.
		proxy.join("Bob").type("Alice /ban Bob 1 proof").expect("[Bob] disconnected: You were banned from your Servername-Network!");
		proxy.expect("[Alice] System | You have successfully banned Bob for Cheating!");
		// The row is written by the database worker after the message, so the test polls until it
		// appears.
		StandIn.awaitRows(1, "SELECT * FROM punishments WHERE punishedUUID = ? AND type = ? AND proofLink = ?", BOB, "BAN", "proof");

		// The muted player, being online, gets the mute message, which includes the reason.
		proxy.join("Carol").type("Alice /mute Carol 3").expect("[Carol] System | Reason » Chatspamming");
		proxy.expect("[Alice] System | You have successfully muted Carol for Chatspamming!");

		proxy.join("Dave").type("Alice /kick Dave 4").expect("[Dave] disconnected: You were kicked from the your Servername-Network!");
		proxy.expect("[Dave] Reason » Skin");
		proxy.expect("[Alice] System | You have successfully kicked Dave for Skin!");

		proxy.type("Alice /ban Bob x").expect("[Alice] System | The specified ID is not a number!");
		// 3 is a mute reason, so /ban lists the ban reasons and refuses the id.
		proxy.type("Alice /ban Bob 3").expect("[Alice] 1 | Cheating");
		proxy.expect("[Alice] System | The specified ID isn't valid!");
		// No account has that name, so it cannot be resolved to a UUID.
		proxy.type("Alice /ban Nobody 1").expect("[Alice] System | The player Nobody doesn't exist!");
	}

	@Test
	void reasonPermissionBypassAndOverwriteRules() throws Exception {
		// Erin may use /ban but lacks the permission the reason itself asks for.
		proxy.join("Erin", "bungeesystem.punish.ban").type("Erin /ban Frank 1").expect("[Erin] System | You have no right to do this!");
		// A player holding the bypass permission cannot be punished, even by Alice.
		proxy.join("Frank", "bungeesystem.punish.bypass").type("Alice /ban Frank 1").expect("[Alice] System | You can not punish this player!");

		// A bypass from the database list protects as the permission does, for temp punishments
		// too.
		proxy.type("Alice /punishbypass add Grace").expect("[Alice] System | You have given Grace a bypass.");
		proxy.type("Alice /ban Grace 1").expect("[Alice] System | You can not punish this player!");
		proxy.type("Alice /tempmute Grace 1m spam").expect("[Alice] System | You can not punish this player!");

		proxy.type("Alice /ban Heidi 2").expect("[Alice] System | You have successfully banned Heidi for DDOSING!");
		// A second ban replaces the first: the message says so, and only one row, with the new
		// reason, is left.
		proxy.type("Alice /ban Heidi 1").expect("[Alice] System | Since  Heidi is already banned, the ban is overwritten!");
		StandIn.awaitRows(1, "SELECT * FROM punishments WHERE punishedName = ? AND reason = ?", "Heidi", "Cheating");
		StandIn.awaitRows(1, "SELECT * FROM punishments WHERE punishedName = ?", "Heidi");

		proxy.type("Alice /tempban Judy 1s x").expect("banned Judy");
		// Waits past the one-second ban, which then no longer counts, so the new ban must not be
		// reported as an overwrite.
		Thread.sleep(1100);
		List<String> lines = proxy.type("Alice /ban Judy 1").until("[Alice] System | You have successfully banned Judy for Cheating!");
		assertFalse(lines.stream().anyMatch(line -> line.contains("overwritten")), "an expired ban is not in force");
	}

	@Test
	void staffLoggedInToNotifyAreToldAndStayLoggedInAfterRejoining() {
		proxy.join("Ivan", "bungeesystem.notify.use").type("Ivan /notify").expect("[Ivan] System | You will now receive notifications.");
		// Rejoining keeps the notify login, so Ivan is told of the mute without typing /notify
		// again.
		proxy.type("quit Ivan").join("Ivan", "bungeesystem.notify.use");
		proxy.type("Alice /mute Judy 3").expect("[Ivan] Notify | Judy was muted for Chatspamming from Alice.");
		proxy.type("Ivan /notify").expect("[Ivan] System | You will no longer receive notifications.");
	}

	@Test
	void tempbanAndTempmuteParseDurationReasonAndExtraInfo() throws Exception {
		proxy.join("Mallory").type("Alice /tempban Mallory 2m spam (cheat client)");
		// The remaining time is a millisecond short of the duration, or the duration itself.
		proxy.expectMatch("\\[Mallory\\] Reaming time » (1 minute\\(s\\), 59|2 minute\\(s\\), 0) second\\(s\\)$");
		proxy.expect("[Mallory] Information » cheat client");
		// The extra info is the text inside the trailing parentheses, without them.
		proxy.expectMatch("\\[Alice\\] System \\| You have successfully banned Mallory for spam while \\d+ minute\\(s\\), \\d+ second\\(s\\)! \\(Extrainfo: cheat client\\)");

		// The largest unit picks the format: three days shows days, hours and minutes, and without
		// parentheses the extra info is "-".
		proxy.type("Alice /tempmute Oscar 3d bad words").expectMatch("muted Oscar for bad words while \\d day\\(s\\), \\d+ hour\\(s\\), \\d+ minute\\(s\\)! \\(Extrainfo: -\\)");
		proxy.type("Alice /tempmute Oscar 5h x").expectMatch("while \\d hour\\(s\\), \\d+ minute\\(s\\), \\d+ second\\(s\\)!");
		// Thirty seconds has no larger unit, so only seconds are shown.
		proxy.type("Alice /tempmute Oscar 30s x").expectMatch("while \\d+ second\\(s\\)!");
		// "perma" gives a permanent ban, shown as LIFETIME and stored with endMillis -1.
		proxy.type("Alice /tempban Peggy perma hacking").expect("[Alice] System | You have successfully banned Peggy for hacking while LIFETIME!");
		StandIn.awaitRows(1, "SELECT * FROM punishments WHERE punishedName = ? AND endMillis = -1", "Peggy");

		// Only s, m, h and d are accepted as units, and a number must come before the unit.
		proxy.type("Alice /tempban Peggy 2x spam").expect("[Alice] System | Wrong format! Example: 3s / 3m / 3h / 3d");
		proxy.type("Alice /tempmute Peggy m spam").expect("[Alice] System | Wrong format! Example: 3s / 3m / 3h / 3d");
		// Trent may use /tempban, but not for a permanent ban.
		proxy.join("Trent", "bungeesystem.tempban.use").type("Trent /tempban Peggy perma x").expect("[Trent] System | You have no right to do this!");
		proxy.type("Trent /tempban Peggy").expect("[Trent] System | Use /tempban (player) (duration) (reason) ((extra info))");

		proxy.type("Alice /tempmute Nobody 1h spam").expect("[Alice] System | The player Nobody doesn't exist!");
		proxy.type("Alice /tempban Nobody 1h spam").expect("[Alice] System | The player Nobody doesn't exist!");
		// The console, which holds every permission, is ignored, as by the other player commands.
		List<String> lines = proxy.type("console tempban Peggy 1h x").type("console tempmute Peggy 1h x").type("console consoleunban Nobody").until("[console] System | The player Nobody");
		// None of the three console commands may end in an internal error.
		assertTrue(lines.stream().noneMatch(line -> line.contains("internal error")), lines.toString());
	}

	@Test
	void unbanUnmuteAndTheirConsoleForms() throws Exception {
		proxy.type("Alice /tempban Victor 1h x").expect("banned Victor");
		// Unban works while the player is offline, who can then join.
		proxy.type("Alice /unban Victor").expect("[Alice] System | You've successfully removed Victor's network ban!");
		proxy.join("Victor");
		proxy.type("Alice /unban Victor").expect("[Alice] System | The player Victor isn't banned!");

		proxy.type("Alice /tempmute Victor 1h x").expect("[Victor] System | You were muted!");
		proxy.type("Alice /unmute Victor").expect("[Alice] System | You've successfully removed Victor's chat ban!");
		// After the unmute, chat passes again at once.
		proxy.type("Victor free again").expect("[Victor] <Victor> free again");

		proxy.type("Alice /tempban Walter 1h x").expect("banned Walter");
		// The console forms answer as /unban and /unmute do, and a second call finds nothing to
		// remove.
		proxy.type("console consoleunban Walter").expect("[console] System | You've successfully removed Walter's network ban!");
		proxy.type("console consoleunban Walter").expect("[console] System | The player Walter isn't banned!");
		proxy.type("Alice /tempmute Walter 1h x").expect("muted Walter");
		proxy.type("console consoleunmute Walter").expect("[console] System | You've successfully removed Walter's chat ban!");
		proxy.type("console consoleunmute Walter").expect("[console] System | The player Walter isn't banned from the chat!");
		StandIn.awaitRows(0, "SELECT * FROM punishments WHERE punishedName IN (?, ?)", "Victor", "Walter");
	}

	@Test
	void checkShowsBanAndMuteInForce() {
		proxy.type("Alice /tempban Peggy 2h cheating").expect("banned Peggy");
		proxy.type("Alice /check Peggy");
		// until collects the /check output up to the chat-ban line, which is the last line
		// awaited.
		List<String> lines = proxy.until("[Alice] System | Chatban » no");
		assertTrue(lines.contains("[Alice] System | Networkban » yes"));
		assertTrue(lines.contains("[Alice] System | Reason » cheating"));
		// A two-hour ban checked a few seconds later leaves 1 hour, 59 minutes and fifty-some
		// seconds, shown in the hours format.
		assertTrue(lines.stream().anyMatch(line -> line.matches("\\[Alice\\] System \\| Reaming » 1 hour\\(s\\), 59 minute\\(s\\), 5\\d second\\(s\\)")), lines.toString());
		proxy.type("Alice /check").expect("[Alice] System | Use /check (Player)!");
	}

	@Test
	void banlistAndMutelistShowOnlyPunishmentsInForce() throws Exception {
		// An expired ban written straight into the table, with the other columns left out;
		// /banlist must not show it.
		StandIn.update("INSERT INTO punishments (punishedUUID, punishedName, punisherUUID, reason, endMillis, type) VALUES (?, ?, ?, ?, ?, ?)",
				"00000000-0000-0000-0000-000000000001", "Expired", BOB, "old", System.currentTimeMillis() - 1000, "BAN");
		proxy.type("Alice /tempban Oscar perma botting").expect("banned Oscar");
		proxy.type("Alice /tempmute Erin 10m loud").expect("muted Erin");
		StandIn.awaitRows(1, "SELECT * FROM punishments WHERE punishedName = ?", "Erin");
		// A slow database: the lists come when the lookup is done, however long it takes.
		try (Connection db = StandIn.db(); Statement lock = db.createStatement()) {
			// The table lock holds back the list queries for 1.5 seconds; the lists must still
			// arrive once it is released.
			lock.execute("LOCK TABLES punishments WRITE");
			proxy.type("Alice /banlist").type("Alice /mutelist");
			Thread.sleep(1500);
			lock.execute("UNLOCK TABLES");
		}
		List<String> lines = proxy.until("[Alice] Oscar » botting | LIFETIME");
		assertFalse(lines.stream().anyMatch(line -> line.contains("Expired")));
		// A ten-minute mute read back after the lock shows 9 minutes and fifty-some seconds.
		proxy.expect("[Alice] Erin » loud | 9 minute(s), 5");
	}

	@Test
	void punishBypassList() {
		proxy.type("Alice /punishbypass add Walter").expect("[Alice] System | You have given Walter a bypass.");
		// A second add is refused, just as a second remove below reports that there is no bypass.
		proxy.type("Alice /punishbypass add Walter").expect("[Alice] System | Walter already has a bypass.");
		proxy.type("Alice /punishbypass check Walter").expect("[Alice] System | Walter has a bypass.");
		proxy.type("Alice /punishbypass list").expect("[Alice] System | Following players has a bypass:");
		proxy.expect("» Walter");
		proxy.type("Alice /punishbypass remove Walter").expect("[Alice] System | You have removed the bypass of Walter.");
		proxy.type("Alice /punishbypass remove Walter").expect("[Alice] System | Walter has no bypass.");
		proxy.type("Alice /punishbypass check Walter").expect("[Alice] System | Walter has no bypass.");
	}

	@Test
	void blacklistAddRemoveAndList() {
		proxy.type("Alice /blacklist add Potato").expect("[Alice] System | You have added the word Potato to the chatfilter.");
		// Words are compared without regard to case, and the list shows them in capitals.
		proxy.type("Alice /blacklist add potato").expect("[Alice] System | The word potato is already blocked.");
		proxy.join("Grace").type("Grace hot potato").expect("[Grace] held back: hot potato");
		// Only whole words are caught, so "potatoes" passes.
		proxy.type("Grace potatoes").expect("[Grace] <Grace> potatoes");
		proxy.type("Alice /blacklist list").expect("[Alice] System | Following words are blocked:");
		proxy.expect("» POTATO");
		proxy.type("Alice /blacklist remove Potato").expect("[Alice] System | You have removed the word Potato from the chatfilter.");
		proxy.type("Grace potato").expect("[Grace] <Grace> potato");
		proxy.type("Alice /blacklist remove Potato").expect("[Alice] System | The wort Potato is not blocked.");
	}

	@Test
	void blacklistRemoveIgnoresTheWordsCase() throws Exception {
		// Removal ignores case, so LOSER takes the default "loser" out of chatfilter.yml.
		proxy.type("Alice /blacklist remove LOSER").expect("[Alice] System | You have removed the word LOSER from the chatfilter.");
		assertFalse(Files.readString(proxy.data.resolve("chatfilter.yml")).contains("loser"));
		proxy.type("Alice /blacklist remove loser").expect("[Alice] System | The wort loser is not blocked.");
	}

}
