package com.vivo.playersdk.player.listener;

import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Hears, outside the player, every data transfer of the player's media loads (the events its
 * bandwidth meter sees).
 */
public interface ExportTransferListener extends TransferListener {
}
