// Stand-in for the UC ads SDK's obfuscated helper class: quiet close and formatted debug logging.
package com.ucweb.union.ads;

import android.util.Log;

import java.io.Closeable;
import java.io.IOException;

public class AdRequest$1 {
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
