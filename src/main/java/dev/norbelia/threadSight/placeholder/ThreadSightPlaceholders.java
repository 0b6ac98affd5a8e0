/*
 * Exposes the latest metrics snapshot to PlaceholderAPI under the threadsight identifier, so text
 * such as %threadsight_mspt% resolves to the current average. Each request reads the service's
 * current snapshot. Values therefore change only when a new sample is stored, and they are the
 * same for every player.
 */
package dev.norbelia.threadSight.placeholder;

import dev.norbelia.threadSight.metrics.MetricsService;
import dev.norbelia.threadSight.metrics.MetricsSnapshot;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;

public class ThreadSightPlaceholders extends PlaceholderExpansion {

    private final MetricsService service;

    public ThreadSightPlaceholders(MetricsService service) {
        this.service = service;
    }

    @NotNull
    @Override
    public String getIdentifier() {
        return "threadsight";
    }

    @NotNull
    @Override
    public String getAuthor() {
        return "example-author";
    }

    @NotNull
    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public boolean persist() {
        return true;
    }

    @Override
    public String onPlaceholderRequest(Player player, @NotNull String identifier) {
        MetricsSnapshot s = service.getSnapshot();
        return switch (identifier) {
            // One decimal place, so 51.27 shows as 51.3.
            case "mspt"        -> String.format("%.1f", s.mspt());
            case "entities"    -> String.valueOf(s.entityCount());
            case "chunks"      -> String.valueOf(s.chunkCount());
            case "mspt_status" -> msptStatus(s.mspt());
            // null tells PlaceholderAPI that no such placeholder exists.
            default            -> null;
        };
    }

    /**
     * Uses the raw tick interval, 50 ms at 20 TPS, so 54.96 is "Excellent" while displaying "55.0".
     */
    private String msptStatus(double mspt) {
        // Each bound is an exclusive upper limit: 55 is Good, 60 is Degraded, and 75 or more is
        // Poor.
        if (mspt < 55)  return "Excellent";
        if (mspt < 60)  return "Good";
        if (mspt < 75)  return "Degraded";
        return "Poor";
    }
}
