/*
 * Checks the itemblocker command and how config.yml is read: the default file, the usage and
 * permission replies, info, reload and tab completion. It then checks the world-scope keys and the
 * warnings for bad entries. Replies are compared through the messages the op player collects, and
 * warnings through the captured plug-in log.
 */
package at.solmerel.itemblocker;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.Chunk;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {
    @Test
    void startWritesDefaultConfigAndRegistersCommand() throws Exception {
        start(null);
        try (InputStream in = getClass().getResourceAsStream("/config.yml")) {
            // The written file must equal the bundled resource byte for byte.
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(data("config.yml")));
        }
        // The server strips the leading slash, and no subcommand gives the usage line.
        server.dispatchCommand(player, "/itemblocker");
        assertEquals(List.of("\u00A7eUsage: /itemblocker <info|reload|scan>"), player.getMessages());
    }

    @Test
    void unknownSubcommandAndMissingPermissionAreAnswered() throws Exception {
        start("items: {}");
        server.dispatchCommand(player, "itemblocker nope");
        // The unknown-subcommand reply comes before de-opping; after that, each subcommand gets
        // the refusal, in order.
        player.setOp(false);
        for (String sub : List.of("info", "reload", "scan")) server.dispatchCommand(player, "itemblocker " + sub);
        String refused = "\u00A7cYou don't have permission to do this.";
        assertEquals(List.of("\u00A7eUnknown subcommand. Use /itemblocker <info|reload|scan>", refused, refused, refused),
                player.getMessages());
    }

    @Test
    void infoShowsVersionAuthorsAndRulesOnDisk() throws Exception {
        // Three keys under items are counted as 2 items, so not every key counts as a loaded rule.
        start("items: {DIAMOND: {}, netherite_ingot: {}, STONE: true}\nblock-generation: {ANCIENT_DEBRIS: {}}");
        server.dispatchCommand(player, "itemblocker info");
        assertEquals(List.of("\u00A7bItemBlocker Plugin Info:", "\u00A7bVersion: 1.0", "\u00A7bAuthor: solmerel",
                "\u00A7bLoaded Rules: 2 items, 1 blocks."), player.getMessages());
    }

    @Test
    void reloadRereadsConfigFromDisk() throws Exception {
        start("items: {DIAMOND: {disable-usage: true}}");
        // Only the file changes here: DIAMOND stays blocked until reload reads it.
        writeConfig("items: {NETHERITE_INGOT: {disable-usage: true}}");
        assertTrue(used(world, DIAMOND));
        server.dispatchCommand(player, "itemblocker reload");
        assertEquals(List.of("\u00A7aItemBlocker configuration reloaded."), player.getMessages());
        assertFalse(used(world, DIAMOND));
        assertTrue(used(world, NETHERITE_INGOT));
    }

    @Test
    void tabCompletesSubcommandsByPrefix() throws Exception {
        start(null);
        // A trailing space leaves an empty last word that matches all three. R matches reload
        // regardless of case, and once a subcommand is complete nothing more is offered.
        assertEquals(List.of("info", "reload", "scan"), server.tabComplete(player, "itemblocker "));
        assertEquals(List.of("reload"), server.tabComplete(player, "itemblocker R"));
        assertEquals(List.of(), server.tabComplete(player, "itemblocker info "));
    }

    @Test
    void worldScopeReadsFirstListPresent() throws Exception {
        start("""
                items:
                  NETHERITE_INGOT: {disable-usage: true, enabled-worlds: [world_nether], apply-worlds: [world]}
                  NETHERITE_SCRAP: {disable-usage: true, apply-worlds: [world]}
                  NETHERITE_SWORD: {disable-usage: true, disable-worlds: [world]}
                  DIAMOND: {disable-usage: true}
                """);
        // enabled-worlds wins over apply-worlds, since the ingot is blocked only in the nether.
        assertTrue(!used(world, NETHERITE_INGOT) && used(nether, NETHERITE_INGOT));
        // apply-worlds alone limits the scrap rule to world.
        assertTrue(used(world, NETHERITE_SCRAP) && !used(nether, NETHERITE_SCRAP));
        // The deprecated disable-worlds still names where the rule applies, so the sword is
        // blocked in world only.
        assertTrue(used(world, NETHERITE_SWORD) && !used(nether, NETHERITE_SWORD));
        // No list means every world.
        assertTrue(used(world, DIAMOND) && used(nether, DIAMOND));
        assertTrue(warnings().contains("'disable-worlds' at items.NETHERITE_SWORD is deprecated"));
        // Having both current keys draws no warning for the ingot.
        assertFalse(warnings().contains("items.NETHERITE_INGOT"));
    }

    @Test
    void badSettingsAreWarnedAndSkipped() throws Exception {
        start("""
                items:
                  NOT_AN_ITEM: {disable-usage: true}
                  DIAMOND: {disable-drop-from: [zombie, NOT_A_MOB, skeleton]}
                block-generation:
                  NOT_A_BLOCK: {}
                  ANCIENT_DEBRIS: {replace: NOT_A_BLOCK}
                """);
        // There is one warning per bad entry, and each entry is skipped without dropping the rest
        // of its rule.
        for (String warning : List.of("items section: NOT_AN_ITEM", "type for DIAMOND: NOT_A_MOB",
                "block-generation section: NOT_A_BLOCK", "block-generation.ANCIENT_DEBRIS, falling back to STONE")) {
            assertTrue(warnings().contains(warning), warning);
        }
        List<ItemStack> drops = new ArrayList<>(List.of(stack(DIAMOND)));
        // The skeleton drop proves that skeleton was kept after NOT_A_MOB, and that lower-case mob
        // names count.
        fire(new EntityDeathEvent(new LivingEntity(EntityType.SKELETON, world), drops));
        assertEquals(List.of(), drops);
        Chunk chunk = nether.getChunkAt(0, 0);
        chunk.getBlock(0, 10, 0).setType(ANCIENT_DEBRIS, false);
        // An unknown replacement falls back to STONE in a new nether chunk.
        fire(new ChunkLoadEvent(chunk, true));
        assertEquals(STONE, chunk.getBlock(0, 10, 0).getType());
    }
}
