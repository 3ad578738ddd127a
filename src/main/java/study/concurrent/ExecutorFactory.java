package study.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {

    /** A pool that queues what its threads can't take at once, in submission order. */
    public static Executor create(int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
        // The queue has no bound, so once corePoolSize threads are busy, new tasks wait in it
        // rather than start more threads.
        return new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
    }
}
