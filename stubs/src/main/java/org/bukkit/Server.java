// Stand-in for a Bukkit server: enables plug-in jars, ticks 20 times a second and reads console lines.
package org.bukkit;

import com.vexsoftware.votifier.model.VotifierEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private long tick;

    final CommandSender console = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            System.out.println(message);
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    public Server() {
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();

        for (String jar : args) {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, Server.class.getClassLoader()), new File("plugins"));
        }

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));

        for (String line = ""; !line.equals("stop"); server.tick()) {
            while (in.ready() && !(line = in.readLine()).equals("stop")) {
                try {
                    server.console(line);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Thread.sleep(50);
        }
    }

    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        YamlConfiguration description = YamlConfiguration.load(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getString("main")).newInstance();
        plugin.init(new File(pluginsFolder, description.getString("name")));

        ((Map<String, Map<String, Object>>) description.get("commands")).forEach((name, values) -> commands.put(name, new PluginCommand((String) values.get("usage"))));
        ((Map<String, Map<String, Object>>) description.get("permissions")).forEach((permission, values) -> permissionDefaults.put(permission, String.valueOf(values.get("default"))));

        plugin.onEnable();
        System.out.println("Enabled " + description.getString("name"));
    }

    public void console(String line) throws Exception {
        String[] words = line.split(" ", 3);

        switch (words[0]) {
            case "vote":
                callEvent(new VotifierEvent());
                break;
            case "join":
                players.put(words[1], new Player(words[1]));
                break;
            case "op":
                ops.add(words[1]);
                break;
            case "as":
                dispatchCommand(players.get(words[1]), words[2]);
                break;
            default:
                dispatchCommand(console, line);
        }
    }

    public void tick() {
        tick++;

        for (int i = 0; i < tasks.size(); i++) {
            BukkitRunnable task = tasks.get(i);

            if (!task.cancelled && task.nextTick <= tick) {
                task.run();
                task.nextTick = tick + task.period;
            }
        }

        tasks.removeIf(task -> task.cancelled);
    }

    public void schedule(BukkitRunnable task, long delay) {
        task.nextTick = tick + delay;
        tasks.add(task);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable runnable, long delay) {
        new BukkitRunnable() {
            @Override
            public void run() {
                cancel();
                runnable.run();
            }
        }.runTaskTimer(plugin, delay, 1);
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored, and only public handler methods are found, while Bukkit
        // also picks up a listener's private ones.
        listeners.add(listener);
    }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    // A handler's exception propagates wrapped by reflection, whereas Bukkit logs
                    // it and moves on; priorities and cancellation are not considered here.
                    method.invoke(listener, event);
                }
            }
        }
    }

    public boolean hasPermission(Player player, String permission) {
        String value = permissionDefaults.getOrDefault(permission, "op");
        return value.equals("true") || value.equals(ops.contains(player.getName()) ? "op" : "not op");
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());

        if (command == null) {
            // Unknown commands are not run but only printed as Ran: followed by the line, which is
            // how the tests see reward commands fire.
            System.out.println("Ran: " + commandLine);
        }else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }
}
