/*
 * Reads the sampling interval in ticks and the mspt alert threshold once from the plug-in's
 * config, falling back to 20 and 75.0 when a key is missing; the values stay fixed for the
 * object's life.
 */
package dev.norbelia.threadSight.config;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The defaults match the shipped config.yml.
 */
public class ThreadSightConfig {
    private final int    samplingIntervalTicks;
    private final double alertMsptThreshold;

    public ThreadSightConfig(FileConfiguration config) {
        this.samplingIntervalTicks = config.getInt("sampling-interval-ticks", 20);
        this.alertMsptThreshold    = config.getDouble("alert-mspt-threshold", 75.0);
    }

    public int getSamplingIntervalTicks() {
        return samplingIntervalTicks;
    }

    public double getAlertMsptThreshold() {
        return alertMsptThreshold;
    }
}
