// Stand-in for Minecraft 1.20.1's ThreadExecutor (class_1255): a task queue run by one thread.
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tasks submitted from other threads wait in a queue until the owning thread runs them; tasks
 * submitted on the owning thread run at once. A task that throws is logged and the rest go on.
 */
public abstract class class_1255<R extends Runnable> implements Executor {
    private static final Logger LOGGER = LoggerFactory.getLogger("ThreadExecutor");

    private final String name;
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private volatile Thread thread;

    protected class_1255(String name) {
        this.name = name;
    }

    /** Makes {@code thread} the one that runs the tasks. */
    protected void stubs_bindThread(Thread thread) {
        this.thread = thread;
    }

    /** isOnThread. */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Runs the task now when on the owning thread, else queues it. */
    @Override
    public void execute(Runnable task) {
        if (method_18854()) {
            runSafely(task);
        } else {
            tasks.add(task);
        }
    }

    /** submit: runs the supplier on the owning thread; the future completes with its result or exception. */
    public <V> CompletableFuture<V> method_5385(Supplier<V> task) {
        CompletableFuture<V> future = new CompletableFuture<>();
        Runnable run = () -> {
            try {
                future.complete(task.get());
            } catch (Throwable t) {
                future.completeExceptionally(t);
            }
        };
        if (method_18854()) {
            run.run();
        } else {
            tasks.add(run);
        }
        return future;
    }

    /** Runs every queued task; on the owning thread. */
    protected void stubs_runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            runSafely(task);
        }
    }

    /** Runs queued tasks as they arrive until {@code deadlineNanos} (System.nanoTime). */
    protected void stubs_runTasksUntil(long deadlineNanos) throws InterruptedException {
        while (true) {
            long wait = deadlineNanos - System.nanoTime();
            if (wait <= 0) {
                return;
            }
            Runnable task = tasks.poll(wait, TimeUnit.NANOSECONDS);
            if (task == null) {
                return;
            }
            runSafely(task);
        }
    }

    private void runSafely(Runnable task) {
        try {
            task.run();
        } catch (Throwable t) {
            LOGGER.error("Error executing task on {}", name, t);
        }
    }
}
