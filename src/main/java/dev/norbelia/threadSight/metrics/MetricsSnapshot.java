/*
 * Record of one sample: tick time, entity and chunk totals, and the per-world and per-region
 * breakdowns.
 */
package dev.norbelia.threadSight.metrics;

import java.util.List;

public record MetricsSnapshot(
        double mspt,
        int    entityCount,
        int    chunkCount,
        long   timestamp,
        List<WorldMetrics> worldBreakdown,
        List<RegionMetrics> regionBreakdown
) {
    /**
     * All zeros and empty lists, with timestamp 0, used as the value before the first sample.
     */
    public static MetricsSnapshot empty() {
        return new MetricsSnapshot(0.0, 0, 0, 0L, List.of(), List.of());
    }
}
