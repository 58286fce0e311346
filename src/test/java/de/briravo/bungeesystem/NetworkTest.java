/*
 * End-to-end tests that drive one proxy process through typed chat commands and check its printed
 * lines. They cover maintenance mode, the server-list ping, join-me, moving players, chat tools
 * and small info commands. The proxy starts once with Alice holding every permission, and players
 * join as each test needs them. The database is emptied only at that start, so a test that changes
 * maintenance, slots or the ping text sets them back, keeping the expected defaults whatever order
 * the tests run in. The plug-in writes rows off its own thread, so row checks poll with awaitRows.
 */
package de.briravo.bungeesystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Maintenance, the server-list ping, join-me and the network commands.
 */
class NetworkTest {

	/**
	 * One proxy serves the whole class, so its players and database rows carry over from test to
	 * test.
	 */
	static StandIn proxy;

	@BeforeAll
	static void start() throws Exception {
		// start drops every table first, and Alice's "*" lets her run each staff command below.
		proxy = StandIn.start("config.yml", StandIn.ENGLISH).join("Alice", "*");
	}

	@AfterAll
	static void stop() throws Exception {
		// close shuts the input and waits up to ten seconds before killing the process.
		proxy.close();
	}

	@Test
	void maintenanceLetsInOnlyListedPlayersAndChangesThePing() throws Exception {
		proxy.type("Alice /maintenance add Bob").expect("[Alice] System | Bob can now join the maintenance work!");
		// The row count is polled because the write can land after the chat reply.
		StandIn.awaitRows(1, "SELECT * FROM maintenance_list");
		// The same add again is refused rather than stored twice, and a name with no account is
		// rejected.
		proxy.type("Alice /maintenance add Bob").expect("[Alice] System | Bob can already join the maintenance work!");
		proxy.type("Alice /maintenance add Nobody").expect("[Alice] System | The player Nobody doesn't exist!");
		// Removing a name that was never added is answered as not found.
		proxy.type("Alice /maintenance remove Carol").expect("[Alice] System | Carol was not found on the list!");
		// Carol is not on the list, so turning maintenance on disconnects her.
		proxy.join("Carol").type("Alice /maintenance toggle").expect("[Alice] System | You have activated the maintenance mode!");
		proxy.expect("[Carol] disconnected: You were kicked from the your Servername-Network!");

		// While maintenance is on, the ping shows the maintenance text and a slot limit of 0; the
		// online count is matched with a pattern since it depends on who joined earlier.
		proxy.type("ping").expect("[ping] Wir sind in Wartungen!");
		proxy.expectMatch("\\[ping\\] players \\d+/0");
		// This is typed raw instead of through join(), which waits for a "joined Lobby" line that
		// a refused login never prints.
		proxy.type("join Carol").expect("[Carol] login refused: You were kicked from the your Servername-Network!");
		// Taking a listed player off the list while maintenance is on disconnects him at once, and
		// his row is deleted.
		proxy.join("Bob").type("Alice /maintenance remove Bob").expect("[Bob] disconnected: You were kicked");
		StandIn.awaitRows(0, "SELECT * FROM maintenance_list");

		// Switching maintenance off brings back the normal ping, 500 slots and the sample line.
		proxy.type("Alice /maintenance toggle").expect("[Alice] System | You have deactivated the maintenance mode!");
		// Carol can log in again now, which join() confirms by waiting for her to reach Lobby.
		proxy.join("Carol").type("ping").expect("[ping] » Dein Server!");
		proxy.expectMatch("\\[ping\\] players \\d+/500");
		proxy.expect("[ping] sample: YouTube: ExampleChannel");
	}

	@Test
	void removingAPlayerWhileMaintenanceIsOffKeepsHimOnline() throws Exception {
		// Peggy is online when she is added and removed, but maintenance is off, so the removal
		// must not kick her.
		proxy.join("Peggy").type("Alice /maintenance add Peggy").expect("[Alice] System | Peggy can now join the maintenance work!");
		StandIn.awaitRows(1, "SELECT * FROM maintenance_list");
		proxy.type("Alice /maintenance remove Peggy").expect("[Alice] System | Peggy can no longer join the maintenance work!");
		// /whereami serves as a marker: until returns every line printed before its answer, so any
		// disconnect of Peggy would be in this list.
		List<String> lines = proxy.type("Peggy /whereami").until("[Peggy] System | You're on Lobby!");
		assertTrue(lines.stream().noneMatch(line -> line.startsWith("[Peggy] disconnected")), lines.toString());
		// The row is deleted even though no kick happened.
		StandIn.awaitRows(0, "SELECT * FROM maintenance_list");
	}

	@Test
	void slotsAndMotdShowOnTheNextPing() {
		// The mode name is matched regardless of case and echoed in lower case; a slot count that
		// is not a whole number is refused.
		proxy.type("Alice /slots Normal 42").expect("[Alice] System | You have set the slots of normal to 42.");
		proxy.type("Alice /slots normal many").expect("[Alice] System | Enter the slots as a whole number.");
		// Colour codes such as &a are stripped in the confirmation; a line number other than 1 or
		// 2 gets the usage text.
		proxy.type("Alice /motd NORMAL 1 &aHello there").expect("[Alice] System | You have set the motd of normal to Hello there.");
		proxy.type("Alice /motd normal 3 x").expect("[Alice] System | Use: /motd (normal|maintenance) (1|2) (amount)");
		// The next ping already carries the new first line and the 42-slot limit.
		proxy.type("ping").expect("[ping] Hello there");
		proxy.expectMatch("\\[ping\\] players \\d+/42");
		// Slots and the first motd line go back to 500 and "» Dein Server!", the values the
		// maintenance test expects on its last ping.
		proxy.type("Alice /slots normal 500").expect("to 500");
		proxy.type("Alice /motd normal 1 &8» &cDein Server!").expect("[Alice] System | You have set the motd of normal to » Dein Server!.");
	}

	@Test
	void joinMeBroadcastsAClickToJoinAndHoldsTheNextOneBack() throws Exception {
		// Dave holds the join-me permission and Erin holds none; Dave is moved to Survival so the
		// broadcast names that server.
		proxy.join("Dave", "bungeesystem.joinme").join("Erin").type("Alice /send Dave Survival").expect("[Dave] moved to Survival");
		// A cooldown that ran out before this start.
		StandIn.update("INSERT INTO player_cooldowns (userUUID, endMillis, typeString) VALUES (?, ?, ?)", "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e04",
				System.currentTimeMillis() - 1000, "JOINME");
		// The expired row does not block Dave, and Erin gets the announcement plus a click line
		// that runs /joinme join Dave.
		proxy.type("Dave /joinme").expect("[Erin] The player Dave is playing on Survival.");
		proxy.expect("[Erin] (click: /joinme join Dave)");
		// The use stores a fresh cooldown ending in the future, so a second use inside it is
		// refused.
		StandIn.awaitRows(1, "SELECT * FROM player_cooldowns WHERE endMillis > ?", System.currentTimeMillis());
		proxy.type("Dave /joinme").expect("[Dave] System | Please wait a moment!");
		// There is still one row in all, so the expired row is not kept next to the new one.
		StandIn.awaitRows(1, "SELECT * FROM player_cooldowns");

		// Following the join-me moves Erin onto Dave's server; Alice has no join-me to follow, and
		// Erin without the permission cannot start one.
		proxy.type("Erin /joinme join Dave").expect("[Erin] System | You will be sent to the Dave's server.");
		proxy.expect("[Erin] moved to Survival");
		proxy.type("Erin /joinme join Alice").expect("[Erin] System | No suitable JoinMe was found!");
		proxy.type("Erin /joinme").expect("[Erin] System | You have no right to do this!");
	}

	@Test
	void sendJumpLobbyFindAndWhereAmI() {
		// Grace may only jump; Frank and Heidi have no staff permissions.
		proxy.join("Frank").join("Grace", "bungeesystem.jump").join("Heidi");
		proxy.type("Alice /send Frank Survival").expect("[Frank] moved to Survival");
		proxy.expect("[Alice] System | You have moved the player Frank on Survival.");
		// An unknown server name gets an error and nobody is moved.
		proxy.type("Alice /send Frank Nowhere").expect("[Alice] System | The Server Nowhere does'nt exist.");
		proxy.type("Alice /find Frank").expect("[Alice] System | The player Frank is on Survival.");
		// Jumping moves Grace to Frank's server, and repeating it is refused since both are
		// already there.
		proxy.type("Grace /jump Frank").expect("[Grace] System | You will connected to Frank's server.");
		proxy.expect("[Grace] moved to Survival");
		proxy.type("Grace /jump Frank").expect("[Grace] System | You're on the same server as Frank!");
		proxy.type("Grace /whereami").expect("[Grace] System | You're on Survival!");
		proxy.type("Grace /lobby").expect("[Grace] moved to Lobby");
		// A second /lobby while on Lobby is refused.
		proxy.type("Grace /lobby").expect("[Grace] System | You are already on the lobby!");
		// Without the send permission Grace cannot use the "all" form.
		proxy.type("Grace /send all Survival").expect("[Grace] System | You have no right to do this!");

		// Heidi's reply is not checked; the next expect skips whatever it prints until Alice's
		// line shows up.
		proxy.type("Heidi /send current Survival");
		// Alice and Heidi are both on Lobby, so "current" moves Heidi to Survival.
		proxy.type("Alice /send current Survival").expect("[Alice] System | You have moved all players from your server on Survival.");
		proxy.type("Heidi /whereami").expect("[Heidi] System | You're on Survival!");
		// Sending all players to Lobby leaves everyone there for later tests.
		proxy.type("Alice /send all Lobby").expect("[Alice] System | You have moved all players on Lobby.");
		proxy.type("Frank /whereami").expect("[Frank] System | You're on Lobby!");
	}

	@Test
	void broadcastTeamchatAndChatClears() {
		// Ivan may use team chat; Judy has no staff permission.
		proxy.join("Ivan", "bungeesystem.teamchat").join("Judy");
		// The colour code is removed, and the broadcast reaches ordinary players too.
		proxy.type("Alice /broadcast &cServer restarts").expect("[Judy] System | Server restarts");
		// Judy's /whereami answer ends the collected lines, so all team-chat output printed before
		// it is in the list.
		List<String> lines = proxy.type("Ivan /teamchat hello team").type("Judy /whereami").until("[Judy] System | You're on");
		// Team chat reaches only permitted players, with the TC prefix and the sender's name.
		assertTrue(lines.contains("[Alice] TC | Ivan » hello team") && lines.contains("[Ivan] TC | Ivan » hello team"), lines.toString());
		assertTrue(lines.stream().noneMatch(line -> line.startsWith("[Judy]") && line.contains("hello team")));

		// /cc pushes 100 lines of "»" to Judy before naming Alice as the one who cleared; /acc
		// clears without naming anyone.
		lines = proxy.type("Alice /cc").until("[Judy] System | The chat was cleared by Alice.");
		assertEquals(100, lines.stream().filter(line -> line.equals("[Judy] »")).count());
		proxy.type("Alice /acc").expect("[Judy] System | The chat was cleared.");
		proxy.type("Judy /cc").expect("[Judy] System | You have no right to do this!");
	}

	@Test
	void smallPlayerCommands() throws Exception {
		// Mallory may view other players' online time; Oscar has no permissions.
		proxy.join("Mallory", "bungeesystem.onlinetime.other").join("Oscar");
		// Mallory, without Alice's "*", gets her own ping even when she names Oscar; the proxy
		// reports 42 ms here.
		proxy.type("Mallory /ping").expect("[Mallory] System | You've a 42ms ping.");
		proxy.type("Mallory /ping Oscar").expect("[Mallory] System | You've a 42ms ping.");
		proxy.type("Alice /ping Oscar").expect("[Alice] System | The player Oscar has a ping of 42ms.");
		proxy.type("Alice /getip Oscar").expect("[Alice] System | IP of Oscar is 127.0.0.1.");
		proxy.type("Oscar /getip Alice").expect("[Oscar] System | You have no right to do this!");
		// The count is matched with a pattern because it depends on who joined in earlier tests.
		proxy.type("Oscar /online").expectMatch("\\[Oscar\\] System \\| There are currently \\d+ players on your Servername\\.");
		proxy.type("Oscar /bungeeplugins").expect("[Oscar] System | You have no right to do this!");
		// /bpl is answered like /bungeeplugins and lists the one loaded plug-in.
		proxy.type("Alice /bpl").expect("[Alice] System | BungeeCord-Plugins: BungeeSystem.");
		proxy.type("Oscar /yt").expect("[Oscar] System | 250 subscribers");
		proxy.type("Oscar /p+").expect("[Oscar] System | 100 Subscribers");
		proxy.type("Oscar /bungeesystem").expect("[Oscar] System | Version » 1.0");

		// Oscar has no online-time row until he leaves, and quitting writes it.
		proxy.type("Mallory /onlinetime Oscar").expect("[Mallory] System | No online time was found for Oscar!");
		proxy.type("quit Oscar").expect("[Oscar] left");
		StandIn.awaitRows(1, "SELECT * FROM onlinetime WHERE userUUID = ?", "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e12");
		// 90061000 ms is 86400000 + 3600000 + 60000 + 1000, one day, hour, minute and second each;
		// with days present, the seconds are left out of the reply.
		StandIn.update("UPDATE onlinetime SET onlinetime = ? WHERE userUUID = ?", 90061000L, "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e12");
		proxy.type("Mallory /onlinetime Oscar").expect("[Mallory] System | Oscar have been playing on your Servername for 1 day(s), 1 hour(s), 1 minute(s)!");
		// 3723000 ms is 3600000 + 120000 + 3000, so hours, minutes and seconds show and the zero
		// days are omitted.
		StandIn.update("UPDATE onlinetime SET onlinetime = ? WHERE userUUID = ?", 3723000L, "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e12");
		proxy.type("Mallory /onlinetime Oscar").expect("for 1 hour(s), 2 minute(s), 3 second(s)!");
		// 45000 ms gives only the seconds part.
		StandIn.update("UPDATE onlinetime SET onlinetime = ? WHERE userUUID = ?", 45000L, "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e12");
		proxy.type("Mallory /onlinetime Oscar").expect("for 45 second(s)!");
		// Mallory is still online and so has no row yet; a name with no account is reported as not
		// existing.
		proxy.type("Mallory /onlinetime").expect("[Mallory] System | No online time was found for Mallory!");
		proxy.type("Alice /onlinetime Nobody").expect("[Alice] System | The player Nobody doesn't exist!");
	}

}
