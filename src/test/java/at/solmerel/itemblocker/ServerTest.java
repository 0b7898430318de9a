/*
 * Base for the plug-in tests: start builds a fresh server with three worlds, writes any given YAML
 * as config.yml, enables the plug-in and creates an op player in the overworld. start must run
 * before the other helpers. Warnings are captured by a handler on the ItemBlocker logger, which
 * stop removes after disabling the plug-in. The helpers fire events through the plug-in manager
 * and read back files under plugins/ItemBlocker.
 */
package at.solmerel.itemblocker;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.nio.file.*;
import java.util.*;
import java.util.logging.*;

import org.bukkit.*;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with ItemBlocker as its plugin.yml declares it, on the test's config.yml. */
abstract class ServerTest {
    @TempDir
    Path folder;
    Server server;
    World world, nether, end;
    Player player;
    private final ByteArrayOutputStream logged = new ByteArrayOutputStream();
    /**
     * StreamHandler buffers its output, which is why warnings flushes before reading.
     */
    private final Handler handler = new StreamHandler(logged, new SimpleFormatter());

    /** A null config lets the plug-in write its default one. */
    void start(String config) throws Exception {
        server = new Server(folder.toFile());
        world = server.createWorld("world", World.Environment.NORMAL);
        nether = server.createWorld("world_nether", World.Environment.NETHER);
        end = server.createWorld("world_the_end", World.Environment.THE_END);
        // The config is written before the plug-in loads, so the plug-in reads this file instead
        // of writing its default.
        if (config != null) writeConfig(config);
        server.loadPlugin(getClass().getClassLoader());
        // The handler is attached before enabling so that warnings about the config are caught.
        Logger.getLogger("ItemBlocker").addHandler(handler);
        server.enablePlugins();
        player = new Player("Alex", world);
        player.setOp(true);
    }

    @AfterEach
    void stop() {
        // A test that never called start leaves server null.
        if (server != null) server.disablePlugins();
        Logger.getLogger("ItemBlocker").removeHandler(handler);
    }

    Path data(String name) {
        return folder.resolve("plugins/ItemBlocker").resolve(name);
    }

    void writeConfig(String yaml) throws Exception {
        Files.createDirectories(data("."));
        Files.writeString(data("config.yml"), yaml);
    }

    String warnings() {
        handler.flush();
        return logged.toString();
    }

    /** Each line of the log file ends as the next of endings, and there are no others. */
    void assertLogged(String file, String... endings) throws Exception {
        // A log file that was never written counts as empty, so assertLogged with no endings
        // passes.
        List<String> lines = Files.exists(data("logs/" + file)) ? Files.readAllLines(data("logs/" + file)) : List.of();
        // The count must match exactly, so any extra line fails; an empty ending only matches by
        // count.
        assertEquals(endings.length, lines.size(), lines.toString());
        for (int i = 0; i < endings.length; i++) assertTrue(lines.get(i).endsWith(endings[i]), lines.get(i));
    }

    <T extends Event> T fire(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    static ItemStack stack(Material material) {
        return new ItemStack(material);
    }

    boolean used(World in, Material material) {
        // True when a fresh player in that world is stopped from using the item; this player never
        // joins the server.
        return fire(new PlayerInteractEvent(new Player("Alex", in), stack(material))).isCancelled();
    }

    static boolean holds(Player player, Material material) {
        return Arrays.stream(player.getInventory().getContents()).anyMatch(item -> item != null && item.getType() == material);
    }
}
