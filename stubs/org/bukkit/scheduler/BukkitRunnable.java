// Stand-in for the Paper API (see README.md).
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private long wait;
    private long period;
    private boolean cancelled;

    /**
     * Scheduling twice is allowed here; Bukkit throws IllegalStateException
     */
    public void runTaskLater(JavaPlugin plugin, long delay) {
        wait = Math.max(1, delay);
        plugin.getServer().schedule(this);
    }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.period = Math.max(1, period);
        runTaskLater(plugin, delay);
    }

    public void cancel() {
        cancelled = true;
    }

    // Called on each tick; false once the task is done
    public boolean tick() {
        if (!cancelled && --wait == 0) {
            run();
            wait = period;
        }
        return !cancelled && wait > 0;
    }
}
