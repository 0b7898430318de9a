// Stand-in for the static entry point, handing on to the last stand-in Server started.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    /**
     * A later server replaces this one; Bukkit throws instead.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static List<World> getWorlds() { return server.getWorlds(); }

    public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
}
