/*
 * Checks that with seperateCommands false, the single /punish command bans, mutes or kicks
 * according to the chosen reason's type. It also checks that /punish spares bypass holders and
 * notifies staff who have notify on. Each test starts its own proxy on an emptied database.
 */
package de.briravo.bungeesystem;

import org.junit.jupiter.api.Test;

/**
 * With seperateCommands off, /punish handles every reason type.
 */
class PunishCommandTest {

	@Test
	void punishBansMutesAndKicksByTheReasonsType() throws Exception {
		try (StandIn proxy = StandIn.start("config.yml", StandIn.ENGLISH + "Commands:\n  punish:\n    seperateCommands: false\n")) {
			proxy.join("Alice", "*").join("Bob").join("Carol");
			// Reason 3 mutes, 4 kicks and 2 bans, and Alice's confirmation names the reason; an ID
			// that is not a number is refused.
			proxy.type("Alice /punish Bob 3").expect("[Bob] System | You were muted!");
			proxy.expect("[Alice] System | You have successfully muted Bob for Chatspamming!");
			proxy.type("Alice /punish Carol 4").expect("[Carol] disconnected: You were kicked from the your Servername-Network!");
			proxy.type("Alice /punish Bob 2").expect("[Bob] disconnected: You were banned from your Servername-Network!");
			proxy.expect("[Alice] System | You have successfully banned Bob for DDOSING!");
			proxy.type("Alice /punish Bob x").expect("[Alice] System | The specified ID is not a number!");
			// With no arguments, /punish lists the reasons as id | name | type.
			proxy.type("Alice /punish").expect("[Alice] 4 | Skin | KICK");
			// /ban is not handled by the plug-in here and reaches the Lobby server unchanged.
			proxy.type("Alice /ban Bob 1").expect("[Alice] passed to Lobby: /ban Bob 1");
		}
	}

	@Test
	void punishKickSparesBypassHoldersAndTellsNotifyStaff() throws Exception {
		try (StandIn proxy = StandIn.start("config.yml", StandIn.ENGLISH + "Commands:\n  punish:\n    seperateCommands: false\n")) {
			proxy.join("Alice", "*").join("Erin", "bungeesystem.punish.bypass").join("Dave");
			proxy.type("Alice /notify").expect("[Alice] System | You will now receive notifications.");
			StandIn.awaitRows(1, "SELECT * FROM notify_players");
			// Erin holds the bypass permission, so even a kick is refused; Alice turned notify on,
			// so she is told about Dave's kick.
			proxy.type("Alice /punish Erin 4").expect("[Alice] System | You can not punish this player!");
			proxy.type("Alice /punish Dave 4").expect("[Dave] disconnected: You were kicked");
			proxy.expect("[Alice] Notify | Dave was kicked for Skin from Alice.");
		}
	}

}
