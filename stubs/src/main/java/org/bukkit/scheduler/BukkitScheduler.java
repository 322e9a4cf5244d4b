// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.bukkit.plugin.Plugin;

/** Runs tasks on the main thread at their tick, and async tasks in order on one worker thread. */
public final class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "Async worker");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + delay);
        tasks.add(scheduled);
        return scheduled;
    }

    public void runTaskAsynchronously(Plugin plugin, Runnable task) {
        worker.execute(task);
    }

    /** One server tick: runs the tasks that are due. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (task.runIfDue(currentTick)) {
                tasks.remove(task);
            }
        }
    }

    /** Waits until the async work queued so far is done. */
    public void awaitAsync() {
        try {
            worker.submit(() -> { }).get();
        } catch (InterruptedException | ExecutionException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
