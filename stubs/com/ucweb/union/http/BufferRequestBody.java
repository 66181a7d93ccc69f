// Stand-in for the UC ads SDK's request body: a media type plus the bytes held in a Buffer.
package com.ucweb.union.http;

import com.ucweb.union.base.io.Buffer;

public class BufferRequestBody {
    final MediaType contentType;
    final Buffer buffer;

    public BufferRequestBody(MediaType contentType, Buffer buffer) {
        this.contentType = contentType;
        this.buffer = buffer;
    }
}
