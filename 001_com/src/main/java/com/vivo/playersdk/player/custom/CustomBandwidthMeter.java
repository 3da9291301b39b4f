/*
 * Wraps a DefaultBandwidthMeter: estimates and event listeners go straight to it. The object hands
 * itself out as the transfer listener, so each transfer callback first updates the wrapped meter
 * and is then passed on to the optional ExportTransferListener. The suspend flag is only stored
 * and read here; anything that acts on it has to poll getSuspendTransfer.
 */
package com.vivo.playersdk.player.custom;

import android.os.Handler;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.vivo.playersdk.player.listener.ExportTransferListener;

/**
 * The player's bandwidth meter: the ExoPlayer estimate, plus a switch that suspends the media
 * transfers (ProxyDataSource waits while it is on) and an outside listener that hears every
 * transfer.
 */
public class CustomBandwidthMeter implements BandwidthMeter, TransferListener {
    private final DefaultBandwidthMeter meter = new DefaultBandwidthMeter();
    /**
     * Volatile, so a write made on one thread is seen by reads on any other without locking.
     */
    private volatile boolean suspendTransfer;
    /**
     * Volatile for the same reason; null means no export listener and no forwarding.
     */
    private volatile ExportTransferListener exportTransferListener;

    public void setSuspendTransfer(boolean suspend) {
        suspendTransfer = suspend;
    }

    public boolean getSuspendTransfer() {
        return suspendTransfer;
    }

    public void setExportTransferListener(ExportTransferListener listener) {
        exportTransferListener = listener;
    }

    @Override
    public long getBitrateEstimate() {
        return meter.getBitrateEstimate();
    }

    @Override
    public TransferListener getTransferListener() {
        // Returns this rather than the wrapped meter's own listener, so every transfer passes
        // through the forwarding methods below, and those still feed the wrapped meter.
        return this;
    }

    @Override
    public void addEventListener(Handler eventHandler, EventListener eventListener) {
        meter.addEventListener(eventHandler, eventListener);
    }

    @Override
    public void removeEventListener(EventListener eventListener) {
        meter.removeEventListener(eventListener);
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferInitializing(source, dataSpec, isNetwork);
        // Reads the volatile field once into a local, so a concurrent
        // setExportTransferListener(null) between the check and the call cannot cause a
        // NullPointerException.
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onTransferInitializing(source, dataSpec, isNetwork);
        }
    }

    @Override
    public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferStart(source, dataSpec, isNetwork);
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onTransferStart(source, dataSpec, isNetwork);
        }
    }

    @Override
    public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        // The wrapped meter sees each event before the export listener does.
        meter.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
        }
    }

    @Override
    public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        meter.onTransferEnd(source, dataSpec, isNetwork);
        ExportTransferListener listener = exportTransferListener;
        if (listener != null) {
            listener.onTransferEnd(source, dataSpec, isNetwork);
        }
    }
}
