/*
 * Process-wide helper that runs work on a background thread pool and posts results back to the
 * main thread. Callers hand slow work to execute and UI updates to postToMain, as the trim and
 * preview screens do.
 */
package com.obreria.wuji.widget.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 多线程
 */
final class TaskExecutor {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Static flag shared with VideoCutActivity, which resets it in onDestroy.
     */
    static boolean running;
    private List<Image> images = new ArrayList<>();

    private ExecutorService executor;
    private Callback adapter;
    private static volatile TaskExecutor instance;

    /**
     * 单例
     * @return 单例
     */
    public static TaskExecutor getInstance() {
        // Double-checked locking; the field is volatile so another thread never sees a half-built
        // instance.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    private TaskExecutor() {
        // With a SynchronousQueue nothing waits in a queue: each task goes to an idle thread or a
        // new one, and threads beyond the first 100 end after 60 seconds idle.
        executor = new ThreadPoolExecutor(100, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());

    }

    interface Callback {

    }

    void execute(Runnable runnable) {
        executor.submit(runnable);
    }

    /**
     * 切到主线程执行
     */
    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    void release() {
        adapter = null;
    }
}
