// Stand-in for the UC ads SDK's thread pools: a shared pool of daemon threads for background work.
package com.ucweb.union.base.threads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskExecutors {
    public static final Executor backgroundExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "union-background");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutors() {
    }
}
