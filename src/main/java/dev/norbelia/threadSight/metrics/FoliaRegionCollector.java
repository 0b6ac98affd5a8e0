/*
 * Samples per-chunk entity counts on Folia's region threads and serves the busiest as a ranked
 * list. Each collection pass groups every loaded chunk of a world into 4x4 blocks, schedules one
 * region task per block, and then prunes stored entries for blocks with no loaded chunk. The
 * region tasks later write or remove entries in the shared concurrent map, which getTopRegions
 * reads from any thread.
 */
package dev.norbelia.threadSight.metrics;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.plugin.Plugin;

public class FoliaRegionCollector {
    private static final int STRIDE = 4;

    private final Plugin plugin;
    /**
     * Keyed by world:x:z of a block's corner chunk; region tasks write it while getTopRegions
     * reads it, so it has to stay a concurrent map.
     */
    private final ConcurrentHashMap<String, RegionMetrics> latest = new ConcurrentHashMap<>();

    public FoliaRegionCollector(Plugin plugin) {
        this.plugin = plugin;
    }

    public void scheduleCollection() {
        for (World world : Bukkit.getWorlds()) {
            collectWorld(world);
        }
    }

    private void collectWorld(World world) {
        Set<String> validKeys = new HashSet<>();
        Set<String> scheduled = new HashSet<>();

        for (Chunk chunk : world.getLoadedChunks()) {
            // Rounds down to a multiple of STRIDE, so negative coordinates group correctly: chunk
            // -1 gives floorDiv -1 and so -4, while chunk 5 gives 4.
            int ax = Math.floorDiv(chunk.getX(), STRIDE) * STRIDE;
            int az = Math.floorDiv(chunk.getZ(), STRIDE) * STRIDE;
            String key = regionKey(world.getName(), ax, az);
            validKeys.add(key);

            // Only the first chunk seen in each block schedules a task for it.
            if (scheduled.add(key)) {
                scheduleChunkTask(world, ax, az, key);
            }
        }

        String prefix = world.getName() + ":";
        // Runs right after scheduling, before the tasks finish, and drops only this world's keys
        // whose blocks had no loaded chunk in this pass.
        latest.keySet().removeIf(k -> k.startsWith(prefix) && !validKeys.contains(k));
    }

    private void scheduleChunkTask(World world, int cx, int cz, String key) {
        plugin.getServer().getRegionScheduler().execute(plugin, world, cx, cz, () -> {
            // The task counts entities only in the chunk at the corner coordinates, and drops the
            // entry if that chunk is no longer loaded.
            if (!world.isChunkLoaded(cx, cz)) {
                latest.remove(key);
                return;
            }
            int entities = world.getChunkAt(cx, cz).getEntities().length;
            // Blocks with zero entities are removed rather than stored, so the ranking lists only
            // occupied ones.
            if (entities > 0) {
                latest.put(key, new RegionMetrics(world.getName(), cx, cz, entities));
            } else {
                latest.remove(key);
            }
        });
    }

    /**
     * Sorts the map's current values by entity count, highest first, and keeps at most limit of
     * them.
     */
    public List<RegionMetrics> getTopRegions(int limit) {
        return latest.values().stream()
                .sorted(Comparator.comparingInt(RegionMetrics::entityCount).reversed())
                .limit(limit)
                .collect(Collectors.toList());
    }

    private static String regionKey(String worldName, int cx, int cz) {
        return worldName + ":" + cx + ":" + cz;
    }
}
