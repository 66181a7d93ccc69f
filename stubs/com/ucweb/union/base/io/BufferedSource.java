// Stand-in for the UC ads SDK's buffered source: buffered reads that can copy everything into a sink.
package com.ucweb.union.base.io;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BufferedSource extends BufferedInputStream {
    public BufferedSource(InputStream in) {
        super(in);
    }

    /** Copies the rest of this source into the sink and returns the number of bytes copied. */
    public long readAll(BufferedSink sink) throws IOException {
        return transferTo(sink);
    }
}
