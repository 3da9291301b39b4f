package com.vivo.popcorn.mp4;

import com.googlecode.mp4parser.AbstractBox;

import java.nio.ByteBuffer;

// mdat box that only reports its content size
public class MdatBox extends AbstractBox {
    /**
     * Content size only; AbstractBox adds the header length in getSize.
     */
    public long size;

    /**
     * The listener argument is not stored.
     */
    public MdatBox(long size, Listener l) {
        super("mdat");
        this.size = size;
    }


    @Override
    public long getContentSize() {
        return size;
    }


    /**
     * Used only for its size; writing content through this path throws.
     */
    @Override
    public void getContent(ByteBuffer os) {
        throw new NullPointerException();
    }

    /** Only written, never parsed. */
    @Override
    protected void _parseDetails(ByteBuffer content) {
    }

    public interface Listener {
    }


}
