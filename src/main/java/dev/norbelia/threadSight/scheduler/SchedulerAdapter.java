/*
 * Abstracts starting one repeating tick task and cancelling it.
 */
package dev.norbelia.threadSight.scheduler;

public interface SchedulerAdapter {
    void runRepeating(Runnable runnable, long delayTicks, long periodTicks);
    void cancel();
}
