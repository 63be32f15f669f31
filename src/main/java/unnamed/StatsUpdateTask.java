/*
 * Refreshes the stats holder from the renderer: it records the class name of the renderer's handle
 * target, optionally collects capability info, updates the stats, and marks the host dirty when
 * the renderer has stopped.
 */
package unnamed;

import org.rajawali3d.util.Capabilities;

/**
 * A {@link BaseTask} that updates our {@link StatsHolder}.
 */
public class StatsUpdateTask extends BaseTask {

    public final ContextHolder renderer;
    public final StatsHolder stats;

    public StatsUpdateTask(ContextHolder renderer, StatsHolder stats) {
        this.renderer = renderer;
        this.stats = stats;
    }

    @Override
    public void execute() {
        stats.rendererName = ((ContextHolder) renderer.handle.target).getClass().toString();
        if (stats.collectCapabilities)
            stats.capabilityInfo = Capabilities.b().f;
        // Skips the update only when the stats are deferred and have no pending value.
        if (!stats.deferred || stats.pendingValue != null)
            stats.update();

        if (renderer.stopped) {
            synchronized (renderer.host.lock) {
                renderer.host.dirty = true;
            }
        }
    }
}
