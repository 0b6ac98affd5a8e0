/*
 * Entity and loaded-chunk counts for a single world in one sample.
 */
package dev.norbelia.threadSight.metrics;

public record WorldMetrics(
        String worldName,
        int entityCount,
        int chunkCount
) {}
