package com.vivo.vreader.skit.common;

/**
 * Posted when the video shown changes while the user is touching the player.
 */
public class SkitChangeVideoEvent {
}
