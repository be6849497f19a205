// Stand-in for Bukkit's BukkitRunnable: a task that the stand-in server runs by ticks.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {

    public long nextTick, period;
    public boolean cancelled;

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.period = Math.max(period, 1);
        Bukkit.getScheduler().schedule(this, delay);
    }

    public void cancel() {
        cancelled = true;
    }
}
