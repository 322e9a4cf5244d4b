// Part of the server stand-in (stubs/): not the real server API, only what JoinBook calls.
package org.bukkit.scheduler;

/** A task waiting for its tick on the main thread. */
public final class BukkitTask {

    private final Runnable task;
    private final long dueTick;
    private boolean cancelled;

    BukkitTask(Runnable task, long dueTick) {
        this.task = task;
        this.dueTick = dueTick;
    }

    public void cancel() {
        cancelled = true;
    }

    /** Runs the task once its tick has come; tells whether it is done with. */
    boolean runIfDue(long tick) {
        if (!cancelled && tick >= dueTick) {
            cancelled = true;
            task.run();
        }
        return cancelled;
    }
}
