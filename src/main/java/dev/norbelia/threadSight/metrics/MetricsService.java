/*
 * Turns per-tick timestamps into a rolling milliseconds-per-tick average. On each sample it builds
 * a snapshot record with entity and chunk totals per world plus the collector's top regions. The
 * latest snapshot sits in an atomic reference for readers and is also appended to a 60-entry
 * history. recordTick has to be called once per tick for the average to mean time per tick, and
 * updateSnapshot then reads that average.
 */
package dev.norbelia.threadSight.metrics;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.bukkit.Bukkit;
import org.bukkit.World;

public class MetricsService {

    private static final int ROLLING_SIZE = 20;

    /**
     * Holds the gaps between the last 20 ticks, in milliseconds.
     */
    private final Deque<Double> tickDurations  = new ArrayDeque<>(ROLLING_SIZE + 1);
    private final AtomicReference<MetricsSnapshot> snapshot = new AtomicReference<>(MetricsSnapshot.empty());
    private final MetricsHistory history = new MetricsHistory(60);

    /**
     * -1 means no tick has been seen yet, so the first call only sets a baseline.
     */
    private long lastTickNanos = -1;
    private FoliaRegionCollector foliaCollector;

    public void setFoliaCollector(FoliaRegionCollector collector) {
        this.foliaCollector = collector;
    }

    public void recordTick() {
        long now = System.nanoTime();
        if (lastTickNanos >= 0) {
            // Two calls 51,000,000 ns apart add 51.0; at 20 TPS the gap is about 50.
            double mspt = (now - lastTickNanos) / 1_000_000.0;
            tickDurations.addLast(mspt);
            if (tickDurations.size() > ROLLING_SIZE) {
                tickDurations.pollFirst();
            }
        }
        lastTickNanos = now;
    }

    public void updateSnapshot() {
        double mspt = computeAverageMspt();

        int totalEntities = 0;
        int totalChunks   = 0;
        List<WorldMetrics> worldBreakdown = new ArrayList<>();
        for (World world : Bukkit.getWorlds()) {
            int entities = world.getEntities().size();
            int chunks   = world.getLoadedChunks().length;
            totalEntities += entities;
            totalChunks   += chunks;
            worldBreakdown.add(new WorldMetrics(world.getName(), entities, chunks));
        }

        // These regions come from tasks started on earlier samples, because collection is
        // rescheduled only after the snapshot is built.
        List<RegionMetrics> regionBreakdown = foliaCollector != null
                ? foliaCollector.getTopRegions(20)
                : List.of();

        // The world list is copied into an immutable list before it is stored.
        MetricsSnapshot s = new MetricsSnapshot(mspt, totalEntities, totalChunks,
                System.currentTimeMillis(), List.copyOf(worldBreakdown), regionBreakdown);
        snapshot.set(s);
        history.add(s);

        if (foliaCollector != null) {
            foliaCollector.scheduleCollection();
        }
    }

    public MetricsSnapshot getSnapshot() {
        return snapshot.get();
    }

    public MetricsHistory getHistory() {
        return history;
    }

    private double computeAverageMspt() {
        // Returns 0.0 until two ticks have been recorded.
        if (tickDurations.isEmpty()) return 0.0;
        double sum = 0;
        for (double d : tickDurations) {
            sum += d;
        }
        return sum / tickDurations.size();
    }
}
