package com.vivo.popcorn.mp4;

/**
 * Where a seek lands in the cached movie: the index of the range, the offset it starts at and the
 * end offset of the range after it (see MovieUtils.writeFromPosition).
 */
public class SeekPosition<I, O, N> {
    public final I index;
    public final O offset;
    public final N nextOffset;

    public SeekPosition(I index, O offset, N nextOffset) {
        this.index = index;
        this.offset = offset;
        this.nextOffset = nextOffset;
    }
}
