// Stand-in for the UC ads SDK's stream factory: opens files and wraps them in buffered sources.
package com.ucweb.union.base.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class IoStreams {
    private IoStreams() {
    }

    public static InputStream source(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static BufferedSource buffer(InputStream source) {
        return new BufferedSource(source);
    }
}
