// Stand-in for the UC ads SDK's buffered sink: buffered writes into a Buffer, flushed on close.
package com.ucweb.union.base.io;

import java.io.BufferedOutputStream;

public class BufferedSink extends BufferedOutputStream {
    public BufferedSink(Buffer buffer) {
        super(buffer);
    }
}
