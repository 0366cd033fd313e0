// Stand-in for Minecraft 1.20.1's ThreadExecutor (class_1255): a loop thread's task queue, for the server and the client.
package net.minecraft;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.slf4j.Logger;

/**
 * Tasks from other threads wait in a queue until the owner's loop runs them ({@link #runTasks()}); on the
 * owner's thread a task runs at once. A failing queued task is logged and the loop goes on.
 */
public abstract class class_1255 implements Executor {
    private final LinkedBlockingQueue<Runnable> tasks = new LinkedBlockingQueue<>();
    private final Logger logger;
    private final String failureMessage;
    private final String taskName;
    private final boolean guardsTasksOnThread;
    private volatile Thread thread;

    /**
     * Each side keeps its own wording of failures and its own rule for a task executed on its thread.
     *
     * @param logger where {@link #safely} logs a failure
     * @param failureMessage how it words one, with "{}" for what failed
     * @param taskName what failed when a task did
     * @param guardsTasksOnThread whether a task executed on the own thread is logged and dropped when it
     *        fails too; if not, its exception reaches the caller of {@link #execute}
     */
    protected class_1255(Logger logger, String failureMessage, String taskName, boolean guardsTasksOnThread) {
        this.logger = logger;
        this.failureMessage = failureMessage;
        this.taskName = taskName;
        this.guardsTasksOnThread = guardsTasksOnThread;
    }

    /** Makes {@code thread} the one whose tasks run at once. */
    protected void setThread(Thread thread) {
        this.thread = thread;
    }

    /** isOnThread. */
    public boolean method_18854() {
        return Thread.currentThread() == thread;
    }

    /** Runs the task now when on the own thread, else queues it for the loop. */
    @Override
    public void execute(Runnable task) {
        if (!method_18854()) {
            tasks.add(task);
        } else if (guardsTasksOnThread) {
            safely(taskName, task);
        } else {
            task.run();
        }
    }

    /** submit: runs the supplier on the own thread and completes the future with its result. */
    public <V> CompletableFuture<V> method_5385(Supplier<V> task) {
        return CompletableFuture.supplyAsync(task, this);
    }

    /** Runs the queued tasks, including those queued meanwhile. */
    protected void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            safely(taskName, task);
        }
    }

    /** Runs tasks as they arrive until {@link System#nanoTime()} reaches the deadline. */
    protected void runTasksUntil(long deadlineNanos) throws InterruptedException {
        long wait;
        Runnable task;
        while ((wait = deadlineNanos - System.nanoTime()) > 0
                && (task = tasks.poll(wait, TimeUnit.NANOSECONDS)) != null) {
            safely(taskName, task);
        }
    }

    /** Runs the action; what it throws is logged, so one bug does not end the loop. */
    protected void safely(String what, Runnable action) {
        try {
            action.run();
        } catch (Throwable t) {
            logger.error(failureMessage, what, t);
        }
    }
}
