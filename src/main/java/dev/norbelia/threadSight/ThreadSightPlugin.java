/*
 * Starts metrics sampling. It loads the config and probes for a Folia-only class to choose a Folia
 * or Bukkit scheduler. It then hands that scheduler, a new metrics service and an alert service to
 * a MetricsScheduler and starts it. Placeholders are registered only if PlaceholderAPI is loaded.
 * On Folia the metrics service also gets a region collector, and onDisable stops the sampling.
 */
package dev.norbelia.threadSight;

import dev.norbelia.threadSight.alert.AlertService;
import dev.norbelia.threadSight.config.ThreadSightConfig;
import dev.norbelia.threadSight.metrics.FoliaRegionCollector;
import dev.norbelia.threadSight.metrics.MetricsScheduler;
import dev.norbelia.threadSight.metrics.MetricsService;
import dev.norbelia.threadSight.placeholder.ThreadSightPlaceholders;
import dev.norbelia.threadSight.scheduler.BukkitSchedulerAdapter;
import dev.norbelia.threadSight.scheduler.FoliaSchedulerAdapter;
import dev.norbelia.threadSight.scheduler.SchedulerAdapter;

import org.bukkit.plugin.java.JavaPlugin;

public class ThreadSightPlugin extends JavaPlugin {

    private MetricsService   metricsService;
    private MetricsScheduler metricsScheduler;

    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when the data folder has none, so edits made on the
        // server are kept.
        saveDefaultConfig();
        ThreadSightConfig config = new ThreadSightConfig(getConfig());
        metricsService = new MetricsService();

        SchedulerAdapter scheduler;
        if (isFolia()) {
            scheduler = new FoliaSchedulerAdapter(this);
            metricsService.setFoliaCollector(new FoliaRegionCollector(this));
        } else {
            scheduler = new BukkitSchedulerAdapter(this);
        }

        metricsScheduler = new MetricsScheduler(metricsService, scheduler, config,
                new AlertService(getLogger(), config));
        metricsScheduler.start();

        // PlaceholderAPI is a soft dependency; the metrics run without it.
        if (getServer().getPluginManager().getPlugin("PlaceholderAPI") != null) {
            new ThreadSightPlaceholders(metricsService).register();
        }
    }

    @Override
    public void onDisable() {
        // Null if onEnable failed before it built the scheduler.
        if (metricsScheduler != null) {
            metricsScheduler.stop();
        }
    }

    // Other plug-ins reach the snapshots and their history through this.
    public MetricsService getMetricsService() {
        return metricsService;
    }

    private static boolean isFolia() {
        try {
            // This class is present only on Folia, so whether it loads decides the platform.
            Class.forName("io.papermc.paper.threadedregions.RegionizedServer");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
