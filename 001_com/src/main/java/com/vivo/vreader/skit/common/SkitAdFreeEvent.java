package com.vivo.vreader.skit.common;

/**
 * Posted on the event bus when the ad-free watching window has been extended.
 */
public class SkitAdFreeEvent {
}
