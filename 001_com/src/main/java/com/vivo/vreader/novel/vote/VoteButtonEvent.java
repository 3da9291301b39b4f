/*
 * EventBus payload with one flag; BookVoteFreeTicketCallback posts it with false after an accepted
 * claim.
 */
package com.vivo.vreader.novel.vote;

public class VoteButtonEvent {
    public boolean enabled;

    public VoteButtonEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
