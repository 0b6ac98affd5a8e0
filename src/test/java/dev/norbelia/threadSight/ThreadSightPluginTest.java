/*
 * Runs the plug-in end to end on the test server. Each test writes config.yml into a temporary
 * plugins folder and enables the plug-in with PlaceholderAPI already installed. It then advances
 * ticks that each sleep a set number of milliseconds and checks what the plug-in recorded or
 * logged.
 */
package dev.norbelia.threadSight;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.logging.Logger;

import dev.norbelia.threadSight.alert.AlertService;
import dev.norbelia.threadSight.config.ThreadSightConfig;
import dev.norbelia.threadSight.metrics.MetricsScheduler;
import dev.norbelia.threadSight.metrics.MetricsService;
import dev.norbelia.threadSight.metrics.RegionMetrics;
import dev.norbelia.threadSight.scheduler.BukkitSchedulerAdapter;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ThreadSightPluginTest {

    @TempDir Path plugins;
    private Server server;

    /** Starts the plug-in as the console does. */
    private ThreadSightPlugin start(String config) throws Exception {
        Files.createDirectories(plugins.resolve("ThreadSight"));
        Files.writeString(plugins.resolve("ThreadSight/config.yml"), config);
        server = new Server(plugins.toFile());
        // Installed first because onEnable checks for PlaceholderAPI only once.
        server.install("PlaceholderAPI", new PlaceholderAPI());
        return (ThreadSightPlugin) server.enable();
    }

    @Test
    void placeholdersShowTheLatestSnapshot() throws Exception {
        start("sampling-interval-ticks: 2");
        server.tick(9, 50);
        assertEquals("Excellent", PlaceholderAPI.setPlaceholders(null, "%threadsight_mspt_status%"));
        // A fresh server and plug-in, so none of the first run's samples carry over.
        start("sampling-interval-ticks: 2");
        server.getWorld("world").spawn(0, 0, 5);
        server.getWorld("world_nether").spawn(2, 2, 1);
        server.tick(3, 80);
        String out = PlaceholderAPI.setPlaceholders(null,
                "%threadsight_mspt% %threadsight_mspt_status% %threadsight_entities% %threadsight_chunks% %threadsight_x%");
        // The 6 is 5 plus 1 entities across two worlds in 2 chunks; the unknown %threadsight_x% is
        // expected to stay as typed.
        assertTrue(out.matches("\\d+\\.\\d Poor 6 2 %threadsight_x%"), out);
        assertTrue(Double.parseDouble(out.split(" ")[0]) >= 80, out);
    }

    @Test
    void samplingIntervalSetsHowOftenSnapshotsAreTaken() throws Exception {
        ThreadSightPlugin plugin = start("sampling-interval-ticks: 5");
        server.tick(23, 0);
        plugin.onDisable();
        server.tick(10, 0);
        // With interval 5, the 23 ticks should yield four samples, and the 10 ticks after
        // onDisable should add none.
        assertEquals(4, plugin.getMetricsService().getHistory().getLast(100).size());
    }

    @Test
    void regionsCountAnchorChunksAndDropUnloadedOnes() throws Exception {
        // Samples every second tick; region tasks run on the next one.
        MetricsService service = start("sampling-interval-ticks: 2").getMetricsService();
        server.getWorld("world").spawn(0, 0, 3);
        server.getWorld("world").spawn(-4, 0, 5);
        server.getWorld("world").spawn(-1, 2, 9);
        server.tick(5, 0);
        // No expected entry reflects the 9 entities at chunk (-1,2), and x=-4 is listed before
        // x=0.
        assertEquals(List.of(new RegionMetrics("world", -4, 0, 5), new RegionMetrics("world", 0, 0, 3)),
                service.getSnapshot().regionBreakdown());

        server.getWorld("world").unloadChunk(0, 0);
        // Four ticks at interval 2 hold two samples, after which chunk (0,0) must be gone.
        server.tick(4, 0);
        assertEquals(List.of(new RegionMetrics("world", -4, 0, 5)), service.getSnapshot().regionBreakdown());
    }

    @Test
    void lagWarnsOnceAboveTheThresholdAndNeverBelowIt() throws Exception {
        int[] warnings = {0};
        // The plug-in logs only lag warnings.
        Logger.getLogger("ThreadSight").setFilter(r -> warnings[0]++ >= 0);
        // Ticks of 80 ms cannot reach 100000 mspt, so no warning is expected.
        start("sampling-interval-ticks: 2\nalert-mspt-threshold: 100000");
        server.tick(7, 80);
        assertEquals(0, warnings[0]);

        start("sampling-interval-ticks: 2\nalert-mspt-threshold: 50");
        // Every sample is over 50, yet lag that continues warns only once.
        server.tick(7, 80);
        assertEquals(1, warnings[0]);
    }

    @Test
    void bukkitSchedulerRunsTheMetricsUntilStopped() throws Exception {
        ThreadSightPlugin plugin = start("sampling-interval-ticks: 1");
        var config = new ThreadSightConfig(plugin.getConfig());
        var service = new MetricsService();
        // This second scheduler fills its own service; the plug-in's own sampling goes to the
        // plug-in's service, so only these runs are counted.
        var scheduler = new MetricsScheduler(service, new BukkitSchedulerAdapter(plugin), config,
                new AlertService(plugin.getLogger(), config));
        scheduler.start();
        server.tick(3, 0);
        scheduler.stop();
        server.tick(3, 0);
        assertEquals(3, service.getHistory().getLast(100).size());
    }
}
