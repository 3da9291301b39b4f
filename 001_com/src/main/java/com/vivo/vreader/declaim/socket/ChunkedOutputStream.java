/*
 * Stream wrapper that frames each non-empty write as an HTTP/1.1 chunk; the caller must call
 * writeEndChunk to end the body.
 */
package com.vivo.vreader.declaim.socket;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ChunkedOutputStream extends FilterOutputStream {

    public ChunkedOutputStream(OutputStream out) {
        super(out);
    }

    public void writeEndChunk() throws IOException {
        out.write("0\r\n\r\n".getBytes());
    }

    @Override
    public void write(int b) throws IOException {
        byte[] data = {(byte) b};
        write(data, 0, 1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        if (b != null) {
            write(b, 0, b.length);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len == 0 || b == null) {
            return;
        }

        // The size line is the length in lowercase hex, so 452 bytes gives "1c4\r\n". Zero-length
        // writes are skipped because a zero-size chunk would end the body.
        out.write(String.format("%x\r\n", len).getBytes());
        out.write(b, off, len);
        out.write("\r\n".getBytes());
    }
}
