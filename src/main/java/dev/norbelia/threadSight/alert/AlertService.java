/*
 * Logs one warning when a snapshot's mspt reaches the configured threshold, then stays quiet until
 * a snapshot falls below it.
 */
package dev.norbelia.threadSight.alert;

import java.util.logging.Logger;

import dev.norbelia.threadSight.config.ThreadSightConfig;
import dev.norbelia.threadSight.metrics.MetricsSnapshot;

public class AlertService {
    private final Logger            logger;
    private final ThreadSightConfig config;

    // Stays true through a spell of lag, so that it warns once.
    private boolean lagging = false;

    public AlertService(Logger logger, ThreadSightConfig config) {
        this.logger = logger;
        this.config = config;
    }

    public void checkAndAlert(MetricsSnapshot snapshot) {
        double threshold = config.getAlertMsptThreshold();
        // With >=, a reading exactly at the threshold, such as 75.0 against 75, counts as lag.
        boolean over = snapshot.mspt() >= threshold;
        if (over && !lagging) {
            logger.warning(String.format("Server is lagging: %.1f mspt (alert threshold %.1f)",
                    snapshot.mspt(), threshold));
        }
        // Set on every call, so one sample under the threshold re-arms the warning.
        lagging = over;
    }
}
