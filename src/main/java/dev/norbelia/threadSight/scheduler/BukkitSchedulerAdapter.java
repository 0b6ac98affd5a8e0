/*
 * Implements the scheduler abstraction on the Bukkit main-thread scheduler and holds the repeating
 * task so it can be cancelled.
 */
package dev.norbelia.threadSight.scheduler;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitTask;

public class BukkitSchedulerAdapter implements SchedulerAdapter {

    private final Plugin plugin;
    private BukkitTask task;

    public BukkitSchedulerAdapter(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void runRepeating(Runnable runnable, long delayTicks, long periodTicks) {
        // runTaskTimer runs the task on the server's main thread, and the handle is kept for
        // cancel.
        this.task = plugin.getServer().getScheduler().runTaskTimer(plugin, runnable, delayTicks, periodTicks);
    }

    @Override
    public void cancel() {
        // The null check makes cancel harmless before start or on a second call.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
