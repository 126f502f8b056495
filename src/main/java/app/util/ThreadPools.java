/*
 * Shares one fixed pool of five worker threads. Tasks beyond five wait in the pool's queue until a
 * thread is free.
 */
package app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 */
public class ThreadPools {
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);

    public static ExecutorService getExecutor() {
        return executor;
    }
}
