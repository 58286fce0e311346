/*
 * Tests for player reports and support tickets, all run on one proxy shared by the class, where
 * Alice holds every permission and Bob may use and edit reports. A report goes from the reporter
 * to staff along with a click line. The staff member who takes it is moved to the reported
 * player's server and can requeue or finish it, while others cannot take or finish it. Tickets are
 * announced to helpers who are logged in, and a ticket closes when its last helper leaves or
 * quits.
 */
package de.briravo.bungeesystem;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Reports, the report list, and support tickets with their states.
 */
class ReportSupportTest {

	static StandIn proxy;

	@BeforeAll
	static void start() throws Exception {
		proxy = StandIn.start("config.yml", StandIn.ENGLISH).join("Alice", "*").join("Bob", "bungeesystem.report.edit", "bungeesystem.report.use");
	}

	@AfterAll
	static void stop() throws Exception {
		proxy.close();
	}

	@Test
	void reportGoesToStaffWhoEditAndFinishIt() {
		// Dave is on Survival so that taking his report moves the editor there.
		proxy.join("Carol", "bungeesystem.report.use").join("Dave").type("Alice /send Dave Survival").expect("[Dave] moved to Survival");
		proxy.type("Carol /report Dave spamming").expect("[Carol] Report | You have successfully reported Dave for spamming.");
		// Staff see the reported name and a click that edits Carol's report.
		proxy.expect("[Alice] Report | Reported » Dave");
		proxy.expect("[Alice] (click: /report edit Carol)");

		// Taking the report tells Carol and the other staff, and moves Bob to Dave's server.
		proxy.type("Bob /report edit Carol").expect("[Carol] System | Your report is now being processed. Thanks for your report!");
		proxy.expect("[Alice] Report | Carol » IN PROCESS » Bob");
		proxy.expect("[Bob] moved to Survival");
		// While Bob edits, Alice can neither take nor finish the report.
		proxy.type("Alice /report edit Carol").expect("[Alice] Report | The report is already being processed.");
		proxy.type("Alice /report done Carol").expect("[Alice] Report | You will not process the report.");
		// Putting the report back in the queue tells Carol and offers the click to staff again, so
		// Alice can take it now.
		proxy.type("Bob /report pending Carol").expect("[Carol] System | Your report was placed in the queue again.");
		proxy.expect("[Alice] (click: /report edit Carol)");

		proxy.type("Alice /report edit Carol").expect("[Alice] Report | Carol » IN PROCESS » Alice");
		proxy.type("Alice /report done Carol").expect("[Carol] System | Your report has been processed.");
		// A finished report is gone, so finishing it twice is refused.
		proxy.type("Alice /report done Carol").expect("[Alice] Report | The specified report is invalid.");
		// A reason missing from the report reasons gets the usage text, and a player who is not
		// online is refused.
		proxy.type("Carol /report Dave nothing").expect("[Carol] Report | The specified reason is invalid. Use: ");
		proxy.type("Carol /report Nobody spamming").expect("[Carol] System | The player Nobody is offline!");
	}

	@Test
	void editingAReportOnAPlayerWhoLeftClosesIt() {
		proxy.join("Victor", "bungeesystem.report.use").join("Walter");
		proxy.type("Victor /report Walter hacking").expect("[Victor] Report | You have successfully reported Walter");
		proxy.type("quit Walter").expect("[Walter] left");
		// Once the reported player has left, taking the report finishes it at once and tells the
		// editor he is offline.
		proxy.type("Alice /report edit Victor").expect("[Victor] System | Your report has been processed.");
		proxy.expect("[Alice] System | The player Walter is offline!");
	}

	@Test
	void reportsListsPendingReportsAndClearEmptiesThem() {
		proxy.join("Erin", "bungeesystem.report.use").join("Frank", "bungeesystem.report.use");
		proxy.type("Erin /report Bob hacking").expect("[Erin] Report | You have successfully reported Bob");
		proxy.type("Frank /report Bob teaming").expect("[Frank] Report | You have successfully reported Bob");
		// The list shows each pending report as reporter | reason | reported; Frank may report but
		// may not list or clear.
		proxy.type("Alice /reports").expect("[Alice] » Erin | hacking | Bob");
		proxy.type("Frank /reports").expect("[Frank] System | You have no right to do this!");
		proxy.type("Frank /reports clear").expect("[Frank] System | You have no right to do this!");
		proxy.type("Alice /reports clear").expect("[Alice] Report | You have cleared the queue.");
		proxy.type("Alice /reports").expect("[Alice] Report | There are currently no open reports.");
	}

	@Test
	void supportTicketsForHelpers() {
		// Grace and Heidi are helpers, and Grace may also list tickets; Ivan is an ordinary
		// player.
		proxy.join("Grace", "bungeesystem.support.team", "bungeesystem.support.list").join("Heidi", "bungeesystem.support.team").join("Ivan");
		proxy.type("Grace /support login").expect("[Grace] Support | You have successfully logged in!");
		proxy.type("Grace /support login").expect("[Grace] Support | You're already logged in!");
		// Only Grace is logged in, so she gets the new ticket's topic; a player may hold one open
		// ticket.
		proxy.type("Ivan /support bug").expect("[Grace]    Topic » Bug");
		proxy.type("Ivan /support bug").expect("[Ivan] Support | You have already created a ticket.");
		// A helper cannot open a ticket of his own.
		proxy.type("Grace /support Question").expect("[Grace] Support | Since you should edit tickets, you can't create one.");
		proxy.type("Grace /support list").expect("[Grace]    - Ivan » Bug");

		proxy.type("Grace /support join Ivan").expect("[Ivan] Support | Grace has joined the ticket.");
		// A second helper on a taken ticket is told so, but is still added to its chat.
		proxy.type("Heidi /support join Ivan").expect("[Heidi] Support | The ticket of Ivan is already being processed. - However, you're now in the chat!");
		// Plain chat from a ticket member goes to the other members with the Support prefix.
		proxy.type("Heidi hello Ivan").expect("[Grace] Support | Heidi » hello Ivan");
		proxy.type("Heidi /support leave").expect("[Ivan] Support | Heidi has left the ticket.");
		// Closing tells Ivan and makes his chat public again; with no ticket left, a second close
		// is refused.
		proxy.type("Grace /support close").expect("[Ivan] Support | The ticket was closed.");
		proxy.type("Ivan back to chat").expect("[Ivan] <Ivan> back to chat");
		proxy.type("Grace /support close").expect("[Grace] Support | The specified ticket does not exist!");
		proxy.type("Grace /support logout").expect("[Grace] Support | You have successfully logged out!");
		proxy.type("Grace /support logout").expect("[Grace] Support | You're already logged out!");

		// Without a topic, /support lists the topics that are available.
		proxy.type("Ivan /support").expect("[Ivan] Support | Use: /support (topic). The following topics are available: ");
		// Topic names match regardless of case. Grace has logged out, so no new-ticket notice may
		// reach her, and Ivan's /online answer ends the lines checked.
		List<String> lines = proxy.type("Ivan /support Bug").until("[Ivan] Support | You have successfully created a ticket.");
		lines.addAll(proxy.type("Ivan /online").until("[Ivan] System | There are"));
		assertFalse(lines.stream().anyMatch(line -> line.startsWith("[Grace]") && line.contains("A new ticket")));
	}

	@Test
	void helpersWhoLeaveAreOutOfTheTicketAndTheLastOneClosesIt() {
		// These three helpers never log in, yet they can still join tickets.
		proxy.join("Judy", "bungeesystem.support.team").join("Mallory", "bungeesystem.support.team").join("Trent", "bungeesystem.support.team");
		proxy.join("Oscar").join("Peggy").type("Oscar /support bug").expect("[Oscar] Support | You have successfully created a ticket.");
		proxy.type("Judy /support join Oscar").expect("[Oscar] Support | Judy has joined the ticket.");
		proxy.type("Mallory /support join Oscar").expect("[Oscar] Support | Mallory has joined the ticket.");
		proxy.type("Mallory /support leave").expect("[Oscar] Support | Mallory has left the ticket.");
		// After Mallory leaves, Oscar's chat must no longer reach her; her /whereami answer ends
		// the collected lines.
		List<String> lines = proxy.type("Oscar still there").type("Mallory /whereami").until("[Mallory] System | You're on Lobby!");
		assertFalse(lines.stream().anyMatch(line -> line.startsWith("[Mallory] Support | Oscar")), lines.toString());

		proxy.type("Peggy /support bug").expect("[Peggy] Support | You have successfully created a ticket.");
		proxy.type("Mallory /support join Peggy").expect("[Peggy] Support | Mallory has joined the ticket.");
		proxy.type("Trent /support join Peggy").expect("[Peggy] Support | Trent has joined the ticket.");
		// Judy is the last helper left on Oscar's ticket, so her leaving closes it and Oscar's
		// chat is public again.
		proxy.type("Judy /support leave").expect("[Oscar] Support | The ticket was closed.");
		proxy.type("Oscar back").expect("[Oscar] <Oscar> back");
		// Quitting counts as leaving: Trent is removed, and when Mallory, the last helper, quits,
		// Peggy's ticket closes.
		proxy.type("quit Trent").expect("[Peggy] Support | Trent has left the ticket.");
		proxy.type("quit Mallory").expect("[Peggy] Support | The ticket was closed.");
	}

}
