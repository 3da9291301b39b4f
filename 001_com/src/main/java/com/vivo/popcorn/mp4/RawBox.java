/*
 * Box that writes a given byte array verbatim, adding no header of its own: getBox emits the bytes
 * and getSize reports their length, so any box header has to be part of the array itself.
 */
package com.vivo.popcorn.mp4;

import com.googlecode.mp4parser.AbstractBox;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

// Box written out as the given raw bytes
public class RawBox extends AbstractBox {

    public byte[] data;

    public RawBox(byte[] data) {
        super("");
        this.data = data;
    }


    @Override
    public long getContentSize() {
        // The content size is not used for writing, since getSize and getBox are both overridden.
        return 0;
    }

    @Override
    public void getContent(ByteBuffer byteBuffer) {

    }

    /** Only written, never parsed. */
    @Override
    protected void _parseDetails(ByteBuffer content) {
    }

    @Override
    public void getBox(WritableByteChannel writableByteChannel) throws IOException {
        writableByteChannel.write(ByteBuffer.wrap(data));
    }

    @Override
    public long getSize() {
        return data.length;
    }
}
