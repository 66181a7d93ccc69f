// Stand-in for the UC ads SDK's helpers: quiet close and formatted debug logging.
package com.ucweb.union.base;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class Utils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    public static void log(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }
}
