package com.vivo.vreader.skit.common;

/**
 * Posted when the recommend feed moves on to the next skit by itself, after one ends.
 */
public class SkitAutoNextEvent {
}
