/*
 * Keeps the newest snapshots up to a fixed count and evicts the oldest first; both methods lock
 * the instance.
 */
package dev.norbelia.threadSight.metrics;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.stream.Collectors;

public class MetricsHistory {
    private final int maxSize;
    private final Deque<MetricsSnapshot> buffer;

    public MetricsHistory(int maxSize) {
        this.maxSize = maxSize;
        // Capacity is one over maxSize because add briefly holds an extra element before trimming.
        this.buffer = new ArrayDeque<>(maxSize + 1);
    }

    public synchronized void add(MetricsSnapshot snapshot) {
        buffer.addLast(snapshot);
        if (buffer.size() > maxSize) {
            buffer.pollFirst();
        }
    }

    public synchronized List<MetricsSnapshot> getLast(int count) {
        // With 10 stored and count 3, skip is 7 and the last three come back oldest first; a count
        // above the size returns all of them.
        int skip = Math.max(0, buffer.size() - count);
        return buffer.stream().skip(skip).collect(Collectors.toList());
    }
}
