/*
 * Plain mutable holder pairing a title string with a player engine instance.
 */
package com.quadedor.vv.player.search;

import com.vivo.playengine.engine.IRealPlayer;

public class PlayerEntry {
    public String title;
    public IRealPlayer player;
}
