/*
 * The app's shared executors for work off the main thread.
 */
package scheduling;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共享的后台线程池。
 */
public final class WorkerThreads {

    // Daemon threads, so pending background work never keeps the process alive.
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "background-worker");
        thread.setDaemon(true);
        return thread;
    });

    private WorkerThreads() {
    }

    public static Executor background() {
        return BACKGROUND;
    }
}
