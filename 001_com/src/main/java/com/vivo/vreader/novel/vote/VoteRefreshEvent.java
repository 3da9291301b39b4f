package com.vivo.vreader.novel.vote;

/**
 * Marker event with no fields. BookVoteModel2 creates it after a successful vote that returns
 * data.
 */
public class VoteRefreshEvent {
}
