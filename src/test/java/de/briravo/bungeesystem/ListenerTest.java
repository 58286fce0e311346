/*
 * Drives the plug-in's listeners end to end: one proxy, started once with Alice holding the "*"
 * permission, takes typed chat, commands, joins and quits, and each test waits for the output
 * lines it expects, then polls the punishments or onlinetime table with StandIn.awaitRows. All
 * tests share that proxy, so apart from Alice each works on players of its own.
 */
package de.briravo.bungeesystem;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * What the plug-in's listeners do at login, on chat and on disconnect.
 */
class ListenerTest {

	static final String ALICE = "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e01";
	static final String PEGGY = "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e13";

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
	void bannedPlayerIsRefusedWithTheBanScreenAndAnExpiredBanIsDeleted() throws Exception {
		proxy.type("Alice /ban Bob 1 proof").expect("[Alice] System | You have successfully banned Bob for Cheating!");
		proxy.type("join Bob").expect("[Bob] login refused: You were banned from your Servername-Network!");
		proxy.expect("[Bob] Reason » Cheating");
		proxy.expect("[Bob] Banner » Alice");
		// The ban was made moments before, so just under its whole duration is left, and the days
		// format shows no seconds.
		proxy.expect("[Bob] Reaming time » 19 day(s), 23 hour(s), 59 minute(s)");
		proxy.expect("[Bob] Proof » proof");
		proxy.expect("[Bob] Information » Clientmods are not allowed on this server!");

		proxy.type("Alice /tempban Carol 1s spam").expect("[Alice] System | You have successfully banned Carol for spam");
		// Waits past the one-second ban so Carol's login meets an expired ban, which must be
		// deleted instead of refusing her.
		Thread.sleep(1100);
		proxy.join("Carol");
		StandIn.awaitRows(0, "SELECT * FROM punishments WHERE punishedName = ?", "Carol");
	}

	@Test
	void tabHeaderShowsServerAndCountsAfterLoginAndSwitch() {
		proxy.join("Dave");
		// The pattern accepts any player count, since players from other tests may still be
		// online.
		assertTrue(proxy.expect("[Dave] tab header:").matches(".*server » Lobby .*/ \\| \\d+/100 \\|"));
		proxy.expect("[Dave] tab footer: You will report somebody? /report");
		proxy.type("Alice /send Dave Survival").expect("[Dave] moved to Survival");
		proxy.expect("[Dave] tab header: | server » Survival |");
	}

	@Test
	void blockedCommandIsRefusedUnlessThePlayerHasTheBypassPermission() {
		proxy.join("Erin").type("Erin /plugins");
		proxy.expect("[Erin] System | You have no rights to use this command! (/plugins)");
		proxy.expect("[Erin] held back: /plugins");
		// Blocking ignores the command's case and its arguments.
		proxy.type("Erin /VERSION 2").expect("[Erin] held back: /VERSION 2");
		// A command not on the list reaches the plug-in's own handler.
		proxy.type("Erin /online").expect("[Erin] System | There are currently");
		// Alice holds "*" and with it the bypass permission, so her command goes on to her server.
		proxy.type("Alice /plugins").expect("[Alice] passed to Lobby: /plugins");
	}

	@Test
	void mutedChatIsHeldBackAndAnExpiredMuteIsDeleted() throws Exception {
		proxy.join("Frank").type("Alice /mute Frank 3").expect("[Frank] System | You were muted!");
		proxy.type("Frank hello").expect("[Frank] System | Reason » Chatspamming");
		proxy.expect("[Frank] held back: hello");

		// A mute that this proxy has not seen yet, on a player whose ban has run out.
		String insert = "INSERT INTO punishments (punishedUUID, punishedName, punisherUUID, reason, ipAdress, originServer, proofLink, extraInfo, endMillis, type) VALUES (?, 'Peggy', ?, ?, '-', '-', '-', '-', ?, ?)";
		// Rows written straight to the database, so the proxy's caches don't hold them: Peggy's
		// login must get past the expired ban, and her chat must be stopped by the permanent mute
		// found in the database.
		StandIn.update(insert, PEGGY, ALICE, "old", System.currentTimeMillis() - 1000, "BAN");
		StandIn.update(insert, PEGGY, ALICE, "loud", -1, "MUTE");
		proxy.join("Peggy").type("Peggy hello").expect("[Peggy] held back: hello");

		proxy.join("Grace").type("Alice /tempmute Grace 1s spam").expect("[Grace] System | You were muted!");
		// Waits past the one-second mute so the next message finds it expired.
		Thread.sleep(1100);
		proxy.type("Grace hello again").expect("[Grace] <Grace> hello again");
		StandIn.awaitRows(0, "SELECT * FROM punishments WHERE punishedName = ?", "Grace");
	}

	@Test
	void blacklistedWordIsHeldBackAndStaffAreTold() {
		proxy.join("Heidi", "bungeesystem.notify.use").type("Heidi /notify").expect("[Heidi] System | You will now receive notifications.");
		// "noob" is on the default blacklist; the upper-case word is still caught.
		proxy.join("Ivan").type("Ivan you NOOB");
		proxy.expect("[Heidi] Notify | Ivan has wrote an forbidden word. (NOOB)");
		proxy.expect("[Ivan] System | Please pay attention to your choice of words! (NOOB)");
		proxy.expect("[Ivan] held back: you NOOB");
	}

	@Test
	void ticketChatReachesOnlyThePlayerAndHelpersAndClosesWhenThePlayerLeaves() throws Exception {
		proxy.join("Judy", "bungeesystem.support.team").type("Judy /support login").expect("[Judy] Support | You have successfully logged in!");
		proxy.join("Mallory").join("Oscar").type("Mallory /support Question").expect("[Mallory] Support | You have successfully created a ticket.");
		proxy.expect("[Judy] Support | A new ticket has been created:");
		proxy.type("Judy /support join Mallory").expect("[Mallory] Support | Judy has joined the ticket.");

		proxy.type("Mallory I need help");
		// until returns the lines up to the given one, so by then Oscar, who is not in the ticket,
		// must not have received Mallory's text.
		for (String line : proxy.until("[Mallory] held back: I need help"))
			assertFalse(line.startsWith("[Oscar]") && line.contains("I need help"), line);
		proxy.type("Judy how can I help").expect("[Mallory] Support | Judy » how can I help");

		proxy.type("quit Mallory").expect("[Judy] Support | The ticket was closed.");
		StandIn.awaitRows(1, "SELECT * FROM onlinetime WHERE userUUID = ?", "5c1d8a3e-2f4b-4c6d-8e9f-0a1b2c3d4e11");
	}

}
