/*
 * EventBus payload with one count; BookVoteRequest posts it with the model's updated current
 * number.
 */
package com.vivo.vreader.novel.vote;

public class TicketNumEvent {
    public int ticketCount;

    public TicketNumEvent(int i) {
        ticketCount = i;
    }
}
