/*
 * States of a ticket; WAITING is the initial one and close sets END.
 */
package de.briravo.bungeesystem.livesupport.enums;

public enum  TicketState
{
    WAITING, PROCESSING, END;
}
