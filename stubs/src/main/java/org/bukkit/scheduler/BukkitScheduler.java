// Stand-in for the Paper API, which is not served here: only what GideonLobby calls.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Tasks run on the server's ticks: a delay of 0 means the next tick.
 */
public final class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0L);
    }

    public BukkitTask runTaskLater(JavaPlugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1L);
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(plugin, task, currentTick + Math.max(1L, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    /**
     * One tick: every task that is due runs once; a task that throws is reported and the others
     * still run.
     */
    public void tick() {
        currentTick++;
        for (BukkitTask task : List.copyOf(tasks)) {
            if (!task.isCancelled() && task.nextRun <= currentTick) {
                try {
                    task.task.run();
                } catch (RuntimeException exception) {
                    System.out.println("[Server] WARNING: A task of " + task.owner.getPluginMeta().getName() + " threw " + exception);
                    exception.printStackTrace(System.out);
                }
                // A period of 0 makes the task run only once here, whereas Bukkit treats a period
                // of 0 as 1 and repeats the task every tick.
                if (task.period <= 0L) task.cancel();
                task.nextRun = currentTick + Math.max(1L, task.period);
            }
            if (task.isCancelled()) tasks.remove(task);
        }
    }

    public void cancelTasks(JavaPlugin plugin) {
        tasks.stream().filter(task -> task.owner == plugin).forEach(BukkitTask::cancel);
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
