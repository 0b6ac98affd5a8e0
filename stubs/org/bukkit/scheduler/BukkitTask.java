package org.bukkit.scheduler;

/** Stand-in for a task on the Bukkit scheduler. */
public interface BukkitTask {
    void cancel();
}
