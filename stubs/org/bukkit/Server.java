/*
 * Plays the server, its schedulers and its plug-in manager in one object: each scheduler getter
 * returns the server itself, and every task, Bukkit or Folia, goes on one list that tick() runs on
 * the calling thread, whereas Folia runs region tasks on region threads.
 */
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Consumer;

import io.papermc.paper.threadedregions.scheduler.ScheduledTask;
import me.clip.placeholderapi.PlaceholderAPI;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in server, Folia-like: worlds, one task list that tick() runs for all its schedulers, and
 * the enabled plug-ins; main() is its console.
 */
public class Server {
    private final File                pluginsFolder;
    private final Map<String, World>  worlds  = new LinkedHashMap<>();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Task>          tasks   = new ArrayList<>();
    private long currentTick;

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
    }

    public List<World> getWorlds() {
        return List.copyOf(worlds.values());
    }

    /** Creates the world on first use. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    public Server getScheduler()             { return this; }
    public Server getGlobalRegionScheduler() { return this; }
    public Server getRegionScheduler()       { return this; }
    public Server getPluginManager()         { return this; }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(t -> task.run(), delay, period);
    }

    public ScheduledTask runAtFixedRate(Plugin plugin, Consumer<ScheduledTask> task, long delay, long period) {
        return schedule(task::accept, delay, period);
    }

    /** Runs the task on a later tick, as the region thread that owns the chunk would. */
    public void execute(Plugin plugin, World world, int chunkX, int chunkZ, Runnable task) {
        // World and chunk are ignored, and the task runs one tick later on that same list, not on
        // the thread of the region owning the chunk as in Folia.
        schedule(t -> task.run(), 1, 0);
    }

    private Task schedule(Consumer<Task> body, long delay, long period) {
        Task task = new Task();
        task.body   = body;
        task.next   = currentTick + delay;
        task.period = period;
        tasks.add(task);
        return task;
    }

    public void tick(int count, long millis) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            Thread.sleep(millis);
            currentTick++;
            // A copy, so that a task scheduled during this tick runs on a later one.
            for (Task task : List.copyOf(tasks)) {
                if (task.cancelled || task.next > currentTick) continue;
                task.body.accept(task);
                task.next += task.period;
                task.cancelled |= task.period <= 0;
            }
            tasks.removeIf(t -> t.cancelled);
        }
    }

    /** Does the host's part: data folder, registration, onEnable. */
    public void install(String name, JavaPlugin plugin) {
        plugin.init(this, new File(pluginsFolder, name), name);
        plugins.put(name, plugin);
        plugin.onEnable();
    }

    /** Enables the plug-in that plugin.yml names. */
    public JavaPlugin enable() throws Exception {
        Map<String, String> yml = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(yml.get("main")).getDeclaredConstructor().newInstance();
        install(yml.get("name"), plugin);
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        server.install("PlaceholderAPI", new PlaceholderAPI());
        JavaPlugin plugin = server.enable();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String line = in.nextLine().trim();
            String[] a = line.split(" +");
            switch (a[0]) {
                case "spawn"  -> server.getWorld(a[1]).spawn(num(a[2]), num(a[3]), num(a[4]));
                case "unload" -> server.getWorld(a[1]).unloadChunk(num(a[2]), num(a[3]));
                case "tick"   -> server.tick(num(a[1]), num(a[2]));
                case "papi"   -> System.out.println(PlaceholderAPI.setPlaceholders(null, line.substring(4).trim()));
                default       -> System.out.println("Unknown command: " + line);
            }
        }
        plugin.onDisable();
    }

    private static int num(String s) {
        return Integer.parseInt(s);
    }

    private static final class Task implements BukkitTask, ScheduledTask {
        private Consumer<Task> body;
        private long    next;
        private long    period;
        private boolean cancelled;

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
