package com.vivo.vreader.tile;

/**
 * The activity a quick-settings tile last opened (class name), null before any.
 */
public class TileActivityRecord {
    public static volatile String lastActivityName;
}
