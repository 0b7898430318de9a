/*
 * Checks how the plug-in removes blocked items: from player inventories on join, close, respawn
 * and clicks, from containers on every chunk load, and from generated blocks in new chunks, plus
 * the scan command that does all three. Each test starts the server on RULES, fires events by hand
 * and reads back inventories, block types and log files. Scheduled work runs only when a test
 * calls tick, which is how the delayed scans are timed.
 */
package at.solmerel.itemblocker;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.bukkit.Chunk;
import org.bukkit.block.Container;
import org.bukkit.event.inventory.*;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CleanupTest extends ServerTest {
    /**
     * The padded ' overworld ' and the capitalised End still pick their dimensions, and rules
     * without replace give STONE. ANCIENT_DEBRIS has no in-dimension, and it is only replaced in
     * the nether.
     */
    static final String RULES = """
            items:
              NETHERITE_INGOT: {remove-from-inventory: true}
              NETHERITE_SCRAP: {remove-from-containers: true}
            block-generation:
              ANCIENT_DEBRIS: {replace: NETHERRACK}
              NETHERITE_BLOCK: {in-dimension: ' overworld '}
              DIAMOND: {in-dimension: End}
            """;

    /**
     * Slots 39 and 40 are the helmet and off hand in Bukkit's numbering, so cleanup must reach
     * them. The scrap in slot 1 stays, since scrap is only removed from containers.
     */
    void fill() {
        for (int slot : new int[] {0, 39, 40}) player.getInventory().setItem(slot, stack(NETHERITE_INGOT));
        player.getInventory().setItem(1, stack(NETHERITE_SCRAP));
    }

    @Test
    void inventoryIsCleanedOnJoinAndCloseAndTwentyTicksAfterRespawn() throws Exception {
        start(RULES);
        fill();
        server.join(player);
        assertFalse(holds(player, NETHERITE_INGOT));
        assertTrue(holds(player, NETHERITE_SCRAP));
        // Three lines are expected after join; the empty endings only fix the count, as every line
        // ends with an empty string.
        assertLogged("blocked_actions.log", "Removed NETHERITE_INGOT from Alex inventory in world", "", "");
        fill();
        fire(new InventoryCloseEvent(player));
        assertFalse(holds(player, NETHERITE_INGOT));
        fill();
        fire(new PlayerRespawnEvent(player));
        // Respawn cleanup waits: 19 ticks leave the ingots in place, and the 20th removes them.
        for (int tick = 0; tick < 19; tick++) server.getScheduler().tick();
        assertTrue(holds(player, NETHERITE_INGOT));
        server.getScheduler().tick();
        assertFalse(holds(player, NETHERITE_INGOT));
    }

    @Test
    void clicksAndDragsQueueOneScanForTheNextTick() throws Exception {
        start(RULES);
        // The second round proves that a new scan can be queued once the first one has run.
        for (int round = 0; round < 2; round++) {
            fill();
            for (int slot = 1; slot < 3; slot++) {
                fire(new InventoryClickEvent(player, player.getInventory(), InventoryType.SlotType.CONTAINER, slot, ClickType.LEFT, 0, null));
            }
            fire(new InventoryDragEvent(player));
            // Two clicks and a drag leave a single pending task, and nothing is removed before it
            // runs.
            assertEquals(1, server.getScheduler().getPendingTasks().size());
            assertTrue(holds(player, NETHERITE_INGOT));
            server.getScheduler().tick();
            assertFalse(holds(player, NETHERITE_INGOT));
        }
    }

    @Test
    void containersAreClearedOnEveryChunkLoad() throws Exception {
        start(RULES);
        Chunk chunk = world.getChunkAt(1, 0);
        // Chunk (1,0) spans x 16 to 31, so x 17 lies inside it.
        chunk.setContainer(17, 64, 3, stack(NETHERITE_SCRAP), null, stack(DIAMOND));
        fire(new ChunkLoadEvent(chunk, false));
        ItemStack[] contents = ((Container) chunk.getTileEntities()[0]).getInventory().getContents();
        // Only the scrap slot empties; the gap and the diamond keep their places.
        assertEquals(Arrays.asList(null, null, DIAMOND), Arrays.stream(contents).map(i -> i == null ? null : i.getType()).toList());
        assertLogged("removed_loot.log", "Removed NETHERITE_SCRAP at (17,64,3) in world");
    }

    @Test
    void newChunksOfTheRuleDimensionGetBlocksReplaced() throws Exception {
        start(RULES);
        Chunk fresh = nether.getChunkAt(0, 0), old = nether.getChunkAt(1, 0);
        Chunk overworld = world.getChunkAt(0, 0), theEnd = end.getChunkAt(0, 0);
        fresh.getBlock(0, 0, 0).setType(ANCIENT_DEBRIS, false);
        // y 255 is the top of a nether chunk: its index is (255*16+15)*16+15 = 65535, the last of
        // the 65536 blocks.
        fresh.getBlock(15, 255, 15).setType(ANCIENT_DEBRIS, false);
        old.getBlock(0, 0, 0).setType(ANCIENT_DEBRIS, false);
        overworld.getBlock(0, -64, 0).setType(ANCIENT_DEBRIS, false);
        overworld.getBlock(0, -63, 0).setType(NETHERITE_BLOCK, false);
        theEnd.getBlock(0, 0, 0).setType(DIAMOND, false);
        fire(new ChunkLoadEvent(fresh, true));
        fire(new ChunkLoadEvent(old, false));
        fire(new ChunkLoadEvent(overworld, true));
        fire(new ChunkLoadEvent(theEnd, true));
        assertEquals(NETHERRACK, fresh.getBlock(15, 255, 15).getType());
        assertEquals(ANCIENT_DEBRIS, old.getBlock(0, 0, 0).getType());
        assertEquals(ANCIENT_DEBRIS, overworld.getBlock(0, -64, 0).getType());
        assertEquals(STONE, overworld.getBlock(0, -63, 0).getType());
        assertEquals(STONE, theEnd.getBlock(0, 0, 0).getType());
        // One line per replaced block, in firing order; the old chunk and the overworld debris
        // logged nothing.
        assertLogged("replaced_debris.log", "Replaced ANCIENT_DEBRIS with NETHERRACK at world_nether,0,0,0",
                ",15,255,15", "world,0,-63,0", "world_the_end,0,0,0");
    }

    @Test
    void scanCleansPlayersAndLoadedChunks() throws Exception {
        start(RULES);
        // Joining first means the join cleanup sees an empty inventory, so only the scan can
        // remove the ingots added afterwards.
        server.join(player);
        fill();
        // No ChunkLoadEvent fires here; getChunkAt alone makes the chunk loaded, so the scan must
        // find it by itself.
        Chunk chunk = nether.getChunkAt(0, 0);
        chunk.getBlock(3, 30, 3).setType(ANCIENT_DEBRIS, false);
        chunk.setContainer(1, 40, 1, stack(NETHERITE_SCRAP));
        server.dispatchCommand(player, "itemblocker scan");
        assertFalse(holds(player, NETHERITE_INGOT));
        assertEquals(NETHERRACK, chunk.getBlock(3, 30, 3).getType());
        assertNull(((Container) chunk.getTileEntities()[0]).getInventory().getItem(0));
        assertEquals(List.of("\u00A7aScanned loaded chunks, containers, and online players for blocked items."),
                player.getMessages());
    }
}
