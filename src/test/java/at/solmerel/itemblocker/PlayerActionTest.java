/*
 * Checks the per-action rules: each test turns on one disable-* setting, fires the matching event
 * and asserts whether the event was cancelled or its result cleared. Allowed and empty cases run
 * alongside the blocked ones. blocked_actions.log must hold exactly one line per blocked action,
 * which proves that the other cases log nothing.
 */
package at.solmerel.itemblocker;

import static org.bukkit.Material.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.*;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.inventory.*;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.*;
import org.junit.jupiter.api.Test;

class PlayerActionTest extends ServerTest {
    static final String LOG = "blocked_actions.log";

    @Test
    void craftingClearsBlockedResult() throws Exception {
        start("items: {NETHERITE_BLOCK: {disable-crafting: true}, NETHERITE_INGOT: {disable-usage: true}}");
        InventoryView view = new InventoryView(player);
        CraftingInventory grid = new CraftingInventory(stack(NETHERITE_BLOCK));
        fire(new PrepareItemCraftEvent(grid, view, new Recipe(stack(NETHERITE_BLOCK))));
        assertNull(grid.getResult());
        // The ingot only has disable-usage, so crafting it keeps its result.
        CraftingInventory allowed = new CraftingInventory(stack(NETHERITE_INGOT));
        fire(new PrepareItemCraftEvent(allowed, view, new Recipe(stack(NETHERITE_INGOT))));
        assertNotNull(allowed.getResult());
        // An empty grid with no recipe must neither fail nor add a log line.
        fire(new PrepareItemCraftEvent(new CraftingInventory(null), view, null));
        assertLogged(LOG, "[world] Alex tried craft NETHERITE_BLOCK");
    }

    @Test
    void smithingResultIsSetToNone() throws Exception {
        start("items: {NETHERITE_SWORD: {disable-smithing: true}}");
        assertNull(fire(new PrepareSmithingEvent(new InventoryView(player), stack(NETHERITE_SWORD))).getResult());
        // A null result is ignored and not logged.
        fire(new PrepareSmithingEvent(new InventoryView(player), null));
        assertLogged(LOG, "[world] Blocked smithing of NETHERITE_SWORD");
    }

    @Test
    void smeltingIsCancelled() throws Exception {
        start("items: {NETHERITE_SCRAP: {disable-smelting: true}}");
        assertTrue(fire(new FurnaceSmeltEvent(new Block(nether, 0, 64, 0), stack(NETHERITE_SCRAP))).isCancelled());
        assertLogged(LOG, "[world_nether] Blocked smelting of NETHERITE_SCRAP");
    }

    @Test
    void dropsLoseItemOnlyFromListedMobs() throws Exception {
        start("items: {NETHERITE_SCRAP: {disable-drop-from: [ZOMBIE]}}");
        List<ItemStack> zombie = new ArrayList<>(List.of(stack(NETHERITE_SCRAP), stack(DIAMOND)));
        // This list is copied before the zombie event edits its own, so both lists start with
        // scrap and diamond.
        List<ItemStack> skeleton = new ArrayList<>(zombie);
        fire(new EntityDeathEvent(new LivingEntity(EntityType.ZOMBIE, world), zombie));
        fire(new EntityDeathEvent(new LivingEntity(EntityType.SKELETON, world), skeleton));
        assertEquals(List.of(DIAMOND), zombie.stream().map(ItemStack::getType).toList());
        assertEquals(2, skeleton.size());
        assertLogged(LOG, "[world] Blocked drop of NETHERITE_SCRAP from ZOMBIE");
    }

    /**
     * Fires a click in the player's own inventory and returns whether it was cancelled; a null
     * cursor material means an empty cursor.
     */
    boolean click(SlotType type, int slot, ClickType click, int key, Material cursor) {
        ItemStack held = cursor == null ? null : stack(cursor);
        return fire(new InventoryClickEvent(player, player.getInventory(), type, slot, click, key, held)).isCancelled();
    }

    @Test
    void equippingIsCancelledForArmorOffhandNumberKeysAndShiftClicks() throws Exception {
        start("items: {NETHERITE_CHESTPLATE: {disable-equipping: true}, ELYTRA: {disable-equipping: true},"
                + " NETHERITE_INGOT: {disable-equipping: true}}");
        Inventory inventory = player.getInventory();
        // Hotbar slot 0 holds a chestplate for the number-key case, slots 9 and 10 hold items for
        // the shift-clicks, and slot 38 holds a chestplate already in an armour slot.
        inventory.setItem(0, stack(NETHERITE_CHESTPLATE));
        inventory.setItem(9, stack(ELYTRA));
        inventory.setItem(10, stack(NETHERITE_INGOT));
        inventory.setItem(38, stack(NETHERITE_CHESTPLATE));
        // ELYTRA on the cursor, dropped into an armour slot, is cancelled.
        assertTrue(click(SlotType.ARMOR, 37, ClickType.LEFT, 0, ELYTRA));
        // With an empty cursor, the chestplate already in slot 38 is what gets the click cancelled
        // and logged.
        assertTrue(click(SlotType.ARMOR, 38, ClickType.LEFT, 0, null));
        // Slot 40, the off hand, counts as equipping even with the slot type QUICKBAR.
        assertTrue(click(SlotType.QUICKBAR, 40, ClickType.LEFT, 0, ELYTRA));
        Inventory chest = new Inventory(InventoryType.CHEST, new ItemStack[54]);
        // Slot 40 of a chest is not the off hand, so the click is allowed and not logged.
        assertFalse(fire(new InventoryClickEvent(player, chest, SlotType.CONTAINER, 40, ClickType.LEFT, 0, stack(ELYTRA))).isCancelled());
        // Number key 0 brings the hotbar chestplate into the armour slot, which is logged as
        // hotbar-equip.
        assertTrue(click(SlotType.ARMOR, 36, ClickType.NUMBER_KEY, 0, null));
        // Hotbar slot 1 is empty, so key 1 is allowed even with ELYTRA on the cursor.
        assertFalse(click(SlotType.ARMOR, 36, ClickType.NUMBER_KEY, 1, ELYTRA));
        assertTrue(click(SlotType.CONTAINER, 9, ClickType.SHIFT_LEFT, 0, null));
        // The ingot is allowed on shift-click despite its disable-equipping rule.
        assertFalse(click(SlotType.CONTAINER, 10, ClickType.SHIFT_LEFT, 0, null));
        // A plain left click on the elytra in slot 9 is not equipping.
        assertFalse(click(SlotType.CONTAINER, 9, ClickType.LEFT, 0, null));
        assertLogged(LOG, "[world] Alex tried equip ELYTRA", "equip NETHERITE_CHESTPLATE", "equip ELYTRA",
                "hotbar-equip NETHERITE_CHESTPLATE", "shift-equip ELYTRA");
    }

    @Test
    void pickupByPlayerIsCancelled() throws Exception {
        start("items: {NETHERITE_SCRAP: {disable-pickup: true}}");
        Item scrap = new Item(stack(NETHERITE_SCRAP));
        assertTrue(fire(new EntityPickupItemEvent(player, scrap)).isCancelled());
        // Only player pickups are blocked; a zombie may take the scrap.
        assertFalse(fire(new EntityPickupItemEvent(new LivingEntity(EntityType.ZOMBIE, world), scrap)).isCancelled());
        assertLogged(LOG, "Blocked pickup of NETHERITE_SCRAP by Alex");
    }

    @Test
    void placementIsCancelledByItemAndBlockGenerationRules() throws Exception {
        start("items: {NETHERITE_BLOCK: {disable-placement: true}}\n"
                + "block-generation: {ANCIENT_DEBRIS: {in-dimension: nether, enabled-worlds: [world_nether]}}");
        assertTrue(fire(new BlockPlaceEvent(player, stack(NETHERITE_BLOCK))).isCancelled());
        // The block-generation rule blocks a player placing debris in world_nether but not in
        // world, and the block is logged as place-block.
        assertTrue(fire(new BlockPlaceEvent(new Player("Alex", nether), stack(ANCIENT_DEBRIS))).isCancelled());
        assertFalse(fire(new BlockPlaceEvent(player, stack(ANCIENT_DEBRIS))).isCancelled());
        assertLogged(LOG, "[world] Alex tried place NETHERITE_BLOCK", "[world_nether] Alex tried place-block ANCIENT_DEBRIS");
    }

    @Test
    void usingItemInHandIsCancelled() throws Exception {
        start("items: {NETHERITE_SWORD: {disable-usage: true}}");
        assertTrue(used(world, NETHERITE_SWORD));
        // An interaction with no item in hand is not cancelled and not logged.
        assertFalse(fire(new PlayerInteractEvent(player, null)).isCancelled());
        assertLogged(LOG, "Blocked use of NETHERITE_SWORD by Alex");
    }

    @Test
    void miningIsCancelledWithMessage() throws Exception {
        start("items: {NETHERITE_BLOCK: {disable-mining: true}}");
        // In chunk (0,0) the block coordinates equal the world ones, as the log shows.
        Block block = world.getChunkAt(0, 0).getBlock(1, 5, 2);
        block.setType(NETHERITE_BLOCK, false);
        assertTrue(fire(new BlockBreakEvent(block, player)).isCancelled());
        // The message names the block in lower case with spaces.
        assertEquals(List.of("\u00A7cMining of netherite block is currently disabled."), player.getMessages());
        assertLogged(LOG, "[world] Blocked mining of NETHERITE_BLOCK by Alex at (1,5,2)");
    }
}
