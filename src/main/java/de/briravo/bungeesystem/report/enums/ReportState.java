/*
 * Declares three report states, in this order: pending, editing, done.
 */
package de.briravo.bungeesystem.report.enums;

public enum ReportState {

	PENDING, EDITING, DONE
	
}
