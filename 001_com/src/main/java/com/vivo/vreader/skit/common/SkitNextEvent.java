package com.vivo.vreader.skit.common;

/**
 * Posted when the player moves on to the next skit.
 */
public class SkitNextEvent {
}
