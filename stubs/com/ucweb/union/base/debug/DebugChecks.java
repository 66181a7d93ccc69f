// Stand-in for the UC ads SDK's debug assertions: checks that work runs off the main thread.
package com.ucweb.union.base.debug;

import android.os.Looper;

public final class DebugChecks {
    private DebugChecks() {
    }

    public static void checkThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            throw new IllegalStateException("must not run on the main thread");
        }
    }
}
