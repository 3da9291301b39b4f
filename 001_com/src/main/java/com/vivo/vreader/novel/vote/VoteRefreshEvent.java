package com.vivo.vreader.novel.vote;

/**
 * Marker event with no fields. BookVoteRequest creates it after a successful vote that returns
 * data.
 */
public class VoteRefreshEvent {
}
