package io.papermc.paper.threadedregions.scheduler;

/** Stand-in for a task on one of Folia's schedulers. */
public interface ScheduledTask {
    void cancel();
}
