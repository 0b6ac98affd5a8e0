/*
 * Drives sampling from a repeating one-tick task. Every tick records a tick timing, and every
 * configured number of ticks the task rebuilds the service snapshot and passes it to the alert
 * service. The counter is plain state that only onTick touches.
 */
package dev.norbelia.threadSight.metrics;

import dev.norbelia.threadSight.alert.AlertService;
import dev.norbelia.threadSight.config.ThreadSightConfig;
import dev.norbelia.threadSight.scheduler.SchedulerAdapter;

public class MetricsScheduler {
    private final MetricsService   service;
    private final SchedulerAdapter scheduler;
    private final ThreadSightConfig config;
    private final AlertService     alertService;

    private int tickCount = 0;

    public MetricsScheduler(MetricsService service,
                            SchedulerAdapter scheduler,
                            ThreadSightConfig config,
                            AlertService alertService) {
        this.service      = service;
        this.scheduler    = scheduler;
        this.config       = config;
        this.alertService = alertService;
    }

    public void start() {
        // Starts after one tick and repeats every tick, because recordTick needs one call per tick
        // to measure tick length.
        scheduler.runRepeating(this::onTick, 1L, 1L);
    }

    public void stop() {
        scheduler.cancel();
    }

    private void onTick() {
        service.recordTick();
        tickCount++;

        // With an interval of 20, ticks 1 to 19 only record and the 20th resets the counter and
        // samples; an interval of 1 or less samples on every tick.
        if (tickCount >= config.getSamplingIntervalTicks()) {
            tickCount = 0;
            service.updateSnapshot();
            alertService.checkAndAlert(service.getSnapshot());
        }
    }
}
