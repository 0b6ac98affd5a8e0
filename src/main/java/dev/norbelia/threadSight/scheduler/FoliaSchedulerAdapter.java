/*
 * Repeats the sampling task on Folia's global region scheduler and keeps the returned task so that
 * cancel() can stop it.
 */
package dev.norbelia.threadSight.scheduler;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;

import org.bukkit.plugin.Plugin;

/**
 * Folia has no Bukkit scheduler, so the task runs on the global region scheduler.
 */
public class FoliaSchedulerAdapter implements SchedulerAdapter {

    private final Plugin plugin;
    private ScheduledTask task;

    public FoliaSchedulerAdapter(Plugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void runRepeating(Runnable runnable, long delayTicks, long periodTicks) {
        this.task = plugin.getServer().getGlobalRegionScheduler()
                .runAtFixedRate(plugin, t -> runnable.run(), delayTicks, periodTicks);
    }

    @Override
    public void cancel() {
        if (task != null) {
            task.cancel();
            // Clearing the handle turns a second cancel() into a no-op.
            task = null;
        }
    }
}
