// Stand-in for a Minecraft server: worlds, players, plug-ins, scheduler and console; no game runs.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final List<World> worlds = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private JavaPlugin plugin;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();

    /** A server whose plug-ins keep their data under folder/plugins. */
    public Server(File folder) {
        this.folder = folder;
        // Every new server replaces the one Bukkit hands out statically, unlike a real server,
        // which is set only once.
        Bukkit.setServer(this);
    }

    /**
     * This is the live list; Bukkit servers hand out a copy.
     */
    public List<World> getWorlds() { return worlds; }

    /**
     * A mutable list that only join fills and nothing empties; Bukkit returns a read-only view.
     */
    public List<Player> getOnlinePlayers() { return players; }

    public PluginManager getPluginManager() { return pluginManager; }

    public BukkitScheduler getScheduler() { return scheduler; }

    public World createWorld(String name, World.Environment environment) {
        World world = new World(name, environment);
        worlds.add(world);
        return world;
    }

    /** Loads the plug-in whose plugin.yml the class loader finds. */
    public void loadPlugin(ClassLoader loader) throws Exception {
        // Holds a single plug-in; a second load replaces the first.
        plugin = JavaPlugin.load(this, loader, new File(folder, "plugins"));
    }

    public void enablePlugins() { plugin.onEnable(); }

    public void disablePlugins() { plugin.onDisable(); }

    public void join(Player player) {
        players.add(player);
        pluginManager.callEvent(new PlayerJoinEvent(player));
    }

    /** Runs a command line, with or without its leading slash, as the sender. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.trim().replaceFirst("^/", "").split("\\s+");
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** The completions for the last word of a partly typed command line. */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").split(" ", -1);
        PluginCommand command = plugin.getCommand(words[0].toLowerCase());
        return command == null ? List.of() : command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Starts with the plug-in jar named as the argument and runs standard input as console commands. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.loadPlugin(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        server.createWorld("world", World.Environment.NORMAL);
        server.createWorld("world_nether", World.Environment.NETHER);
        server.createWorld("world_the_end", World.Environment.THE_END);
        server.enablePlugins();
        CommandSender console = new CommandSender() {
            @Override
            public void sendMessage(String message) { System.out.println(message.replaceAll("\u00A7.", "")); }

            @Override
            public boolean hasPermission(String name) { return true; }
        };
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) {
                server.dispatchCommand(console, line);
            }
        }
        server.disablePlugins();
    }
}
