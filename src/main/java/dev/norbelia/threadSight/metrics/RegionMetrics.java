/*
 * Entity count for one chunk group, named by its corner chunk coordinates.
 */
package dev.norbelia.threadSight.metrics;

public record RegionMetrics(String worldName, int chunkX, int chunkZ, int entityCount) {}
