package com.vivo.popcorn.io.buffer;

// Marker type for the reader passed to RingBuffer reads
public interface ReadCallback {
}
