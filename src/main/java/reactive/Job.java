/*
 * A piece of work run once on an executor, with a completion and an error callback: Job.create,
 * subscribeOn, then subscribe starts it.
 */
package reactive;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/**
 * 可指定线程执行的一次性任务。
 */
public final class Job {

    private final Consumer<JobEmitter> work;
    private final Executor executor;

    private Job(Consumer<JobEmitter> work, Executor executor) {
        this.work = work;
        this.executor = executor;
    }

    /**
     * Until subscribeOn names an executor, the work runs on the thread that subscribes.
     */
    public static Job create(Consumer<JobEmitter> work) {
        return new Job(work, Runnable::run);
    }

    public Job subscribeOn(Executor executor) {
        return new Job(work, executor);
    }

    /**
     * Runs the work on the executor, then onComplete; if the work throws, onError gets what it
     * threw instead.
     */
    public void subscribe(Runnable onComplete, Consumer<Throwable> onError) {
        executor.execute(() -> {
            try {
                work.accept(new JobEmitter());
            } catch (Throwable throwable) {
                onError.accept(throwable);
                return;
            }
            onComplete.run();
        });
    }
}
