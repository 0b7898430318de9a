/*
 * Enforces per-material restrictions on a Bukkit server: loadRules parses the items and
 * block-generation config sections into two EnumMaps, and each event handler looks up the material
 * involved, checks the rule against the current world through isItemRuleActive or
 * isBlockRuleActive, then cancels, clears or removes, and appends a line to one of three log files
 * under the logs folder. Block rules replace configured blocks in newly generated chunks of a
 * matching dimension, while container and player-inventory sweeps strip items flagged for removal.
 * The itemblocker command reloads rules, reports rule counts, or runs the same sweeps over online
 * players and all loaded chunks. onEnable loads the rules before registering listeners, so no
 * handler sees empty maps on startup.
 */
package at.solmerel.itemblocker;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Container;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class ItemBlocker extends JavaPlugin implements Listener, TabExecutor {
    /**
     * Flags read from one items section entry; each defaults to false, so a missing key never
     * blocks anything, and disableDropFrom lists the entity types whose death drops of this
     * material are stripped.
     */
    private static class ItemRule {
        boolean disableCrafting = false;
        boolean disableSmithing = false;
        boolean disableSmelting = false;
        boolean disableEquipping = false;
        boolean disablePickup = false;
        boolean disablePlacement = false;
        boolean disableUsage = false;
        boolean disableMining = false;
        boolean removeFromInventory = false;
        boolean removeFromContainers = false;
        Set<EntityType> disableDropFrom = EnumSet.noneOf(EntityType.class);
        /**
         * Left empty, the rule applies in every world; isWorldEnabled treats an empty set as
         * global.
         */
        Set<String> enabledWorlds = ConcurrentHashMap.newKeySet();
    }

    /**
     * One block-generation entry: blocks of the keyed material become replaceWith, but only in
     * worlds whose environment name equals dimension (already normalized, e.g. NETHER or NORMAL)
     * and whose name passes the world scope.
     */
    private static class BlockRule {
        Material replaceWith;
        String dimension;
        Set<String> enabledWorlds = ConcurrentHashMap.newKeySet();
    }

    /**
     * A lookup for a material with no rule returns null, which both isItemRuleActive and
     * isBlockRuleActive treat as inactive; the maps are cleared and refilled in place on reload.
     */
    private final Map<Material, ItemRule> itemRules = new EnumMap<>(Material.class);
    private final Map<Material, BlockRule> blockRules = new EnumMap<>(Material.class);
    /**
     * UUIDs of players with a one-tick inventory sweep already queued, so several clicks or drags
     * in the same tick lead to a single removeBlockedItems call.
     */
    private final Set<UUID> pendingInventoryScans = ConcurrentHashMap.newKeySet();

    /**
     * Assigned in onEnable; logToFile creates the logs directory on first write.
     */
    private File lootLogFile, debrisLogFile, actionLogFile;

    @Override
    public void onEnable() {
        // Writes the bundled config only when none exists yet, so loadRules has a file to read.
        saveDefaultConfig();
        loadRules();

        File logsDir = new File(getDataFolder(), "logs");
        lootLogFile = new File(logsDir, "removed_loot.log");
        debrisLogFile = new File(logsDir, "replaced_debris.log");
        actionLogFile = new File(logsDir, "blocked_actions.log");

        getServer().getPluginManager().registerEvents(this, this);
        // requireNonNull makes enabling fail with an exception if the command is not declared in
        // the plugin description.
        Objects.requireNonNull(this.getCommand("itemblocker")).setExecutor(this);
        Objects.requireNonNull(this.getCommand("itemblocker")).setTabCompleter(this);
        getLogger().info("ItemBlocker loaded successfully!");
    }

    @Override
    public void onDisable() {
        pendingInventoryScans.clear();
    }

    /**
     * Rebuilds both maps from the in-memory configuration; the reload command calls reloadConfig
     * first so edits on disk are seen. Unknown material keys are warned about and skipped, and a
     * key whose value is not a section is skipped without a warning.
     */
    private void loadRules() {
        itemRules.clear();
        blockRules.clear();

        FileConfiguration config = getConfig();
        ConfigurationSection itemsSection = config.getConfigurationSection("items");
        if (itemsSection != null) {
            for (String key : itemsSection.getKeys(false)) {
                // matchMaterial is lenient about case, so a key such as netherite_ingot resolves
                // to NETHERITE_INGOT.
                Material mat = Material.matchMaterial(key);
                if (mat == null) {
                    getLogger().warning("Unknown material in items section: " + key);
                    continue;
                }
                ConfigurationSection section = itemsSection.getConfigurationSection(key);
                if (section == null) continue;
                ItemRule rule = new ItemRule();
                rule.disableCrafting = section.getBoolean("disable-crafting", false);
                rule.disableSmithing = section.getBoolean("disable-smithing", false);
                rule.disableSmelting = section.getBoolean("disable-smelting", false);
                rule.disableEquipping = section.getBoolean("disable-equipping", false);
                rule.disablePickup = section.getBoolean("disable-pickup", false);
                rule.disablePlacement = section.getBoolean("disable-placement", false);
                rule.disableUsage = section.getBoolean("disable-usage", false);
                rule.disableMining = section.getBoolean("disable-mining", false);
                rule.removeFromInventory = section.getBoolean("remove-from-inventory", false);
                rule.removeFromContainers = section.getBoolean("remove-from-containers", false);

                if (section.contains("disable-drop-from")) {
                    for (String entityName : section.getStringList("disable-drop-from")) {
                        try {
                            // Names are uppercased before valueOf, so zombie becomes ZOMBIE; a
                            // name that is no EntityType constant is warned about and skipped
                            // without dropping the rest of the list.
                            rule.disableDropFrom.add(EntityType.valueOf(entityName.toUpperCase()));
                        } catch (IllegalArgumentException ignored) {
                            getLogger().warning("Unknown entity type for " + key + ": " + entityName);
                        }
                    }
                }

                loadWorldScope(section, rule.enabledWorlds, "items." + key);
                // Two keys resolving to the same material, such as diamond and DIAMOND, leave only
                // the later one's rule.
                itemRules.put(mat, rule);
            }
        }

        ConfigurationSection genSection = config.getConfigurationSection("block-generation");
        if (genSection != null) {
            for (String key : genSection.getKeys(false)) {
                Material mat = Material.matchMaterial(key);
                if (mat == null) {
                    getLogger().warning("Unknown material in block-generation section: " + key);
                    continue;
                }
                ConfigurationSection section = genSection.getConfigurationSection(key);
                if (section == null) continue;
                BlockRule rule = new BlockRule();
                // A missing replace key defaults to STONE, and an unknown one also ends up as
                // STONE after the warning, so a loaded rule never has a null replaceWith.
                rule.replaceWith = Material.matchMaterial(section.getString("replace", "STONE"));
                if (rule.replaceWith == null) {
                    getLogger().warning("Unknown replacement material for block-generation." + key + ", falling back to STONE");
                    rule.replaceWith = Material.STONE;
                }
                // Defaults to NETHER; normalizeDimensionName lets the config say OVERWORLD or END.
                rule.dimension = normalizeDimensionName(section.getString("in-dimension", "NETHER"));
                loadWorldScope(section, rule.enabledWorlds, "block-generation." + key);
                blockRules.put(mat, rule);
            }
        }
    }

    /**
     * Copies the first present key of enabled-worlds, apply-worlds and disable-worlds, checked in
     * that order, so when several exist only the earliest counts. All three are read as lists of
     * worlds where the rule applies, disable-worlds with a deprecation warning; when none is
     * present, target stays empty and the rule is global.
     */
    private void loadWorldScope(ConfigurationSection section, Set<String> target, String path) {
        if (section.contains("enabled-worlds")) {
            target.addAll(section.getStringList("enabled-worlds"));
        } else if (section.contains("apply-worlds")) {
            target.addAll(section.getStringList("apply-worlds"));
        } else if (section.contains("disable-worlds")) {
            target.addAll(section.getStringList("disable-worlds"));
            getLogger().warning("Config key 'disable-worlds' at " + path + " is deprecated and treated as an enabled/apply worlds list. Use 'enabled-worlds' instead.");
        }
    }
    
    /**
     * Non-empty scopes need an exact, case-sensitive match on the world name.
     */
    private boolean isWorldEnabled(Set<String> enabledWorlds, String worldName) {
    	return enabledWorlds.isEmpty() || enabledWorlds.contains(worldName);
	}

    /**
     * Opens, appends one line and closes the file on every call; an IOException is reported to the
     * server log and swallowed, so the event or command that triggered the write carries on.
     */
    private void logToFile(File file, String message) {
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(message);
                writer.write(System.lineSeparator());
            }
        } catch (IOException e) {
            getLogger().warning("Failed to write log file " + file.getName() + ": " + e.getMessage());
        }
    }

    /**
     * Logs one cleared container stack with the container's block coordinates; the stack amount is
     * not recorded.
     */
    private void logLootRemoval(String world, int x, int y, int z, ItemStack item) {
        logToFile(lootLogFile, String.format("%s: Removed %s at (%d,%d,%d) in %s",
                new Date(), item.getType(), x, y, z, world));
    }

    /**
     * Shared format for player-attributed blocks, e.g. "[world_nether] <player> tried place TNT".
     */
    private void logAction(String world, String player, String action, Material item) {
        logToFile(actionLogFile, String.format("%s: [%s] %s tried %s %s",
                new Date(), world, player, action, item));
    }

    /**
     * Maps config spellings to World.Environment names: OVERWORLD becomes NORMAL, END becomes
     * THE_END, anything else is trimmed and uppercased, e.g. " nether " becomes NETHER. A value
     * matching no environment gives a rule that never activates, because isBlockRuleActive
     * compares it with the world's environment name.
     */
    private String normalizeDimensionName(String dimension) {
        if (dimension == null) return "NETHER";
        String normalized = dimension.trim().toUpperCase();
        if (normalized.equals("OVERWORLD")) return World.Environment.NORMAL.name();
        if (normalized.equals("END")) return World.Environment.THE_END.name();
        return normalized;
    }

    /**
     * Null checks let callers pass the result of blockRules.get directly; the dimension must match
     * before the world-name scope is considered.
     */
    private boolean isBlockRuleActive(BlockRule rule, World world) {
        return rule != null
            && rule.replaceWith != null
            && world.getEnvironment().name().equalsIgnoreCase(rule.dimension)
            && isWorldEnabled(rule.enabledWorlds, world.getName());
    }

    private boolean isItemRuleActive(ItemRule rule, World world) {
        return rule != null && isWorldEnabled(rule.enabledWorlds, world.getName());
    }

    /**
     * Slot 40 of a player-type inventory is the offhand in Bukkit's player inventory layout; the
     * clicked-inventory null check covers clicks outside any inventory.
     */
    private boolean isOffhandSlot(InventoryClickEvent event) {
        return event.getClickedInventory() != null
            && event.getClickedInventory().getType() == InventoryType.PLAYER
            && event.getSlot() == 40;
    }

    /**
     * The suffix test catches any armor piece named with those suffixes, plus a fixed set of other
     * wearable or offhand items; onEquip consults it only for shift-clicks outside equipment
     * slots.
     */
    private boolean isEquippable(Material material) {
        if (material == null || material.isAir()) {
            return false;
        }

        String name = material.name();
        return name.endsWith("_HELMET")
            || name.endsWith("_CHESTPLATE")
            || name.endsWith("_LEGGINGS")
            || name.endsWith("_BOOTS")
            || material == Material.SHIELD
            || material == Material.ELYTRA
            || material == Material.CARVED_PUMPKIN
            || material == Material.PLAYER_HEAD
            || material == Material.SKELETON_SKULL
            || material == Material.WITHER_SKELETON_SKULL
            || material == Material.ZOMBIE_HEAD
            || material == Material.CREEPER_HEAD
            || material == Material.DRAGON_HEAD
            || material == Material.PIGLIN_HEAD;
    }

    /**
     * True only when the material has a rule, the rule applies in this world and disable-equipping
     * is set; AIR and unruled materials give false.
     */
    private boolean shouldBlockEquipping(Material material, World world) {
        ItemRule rule = itemRules.get(material);
        return isItemRuleActive(rule, world) && rule.disableEquipping;
    }

    /**
     * Edits each container's snapshot inventory, so cleared slots reach the world only when
     * state.update runs; update(true, false) forces the write without applying physics and is
     * skipped when nothing was removed.
     */
    private void removeBlockedContainerItems(Chunk chunk) {
        World world = chunk.getWorld();
        for (BlockState state : chunk.getTileEntities()) {
            if (!(state instanceof Container container)) {
                continue;
            }

            Inventory inv = container.getSnapshotInventory();
            ItemStack[] contents = inv.getContents();
            boolean changed = false;

            for (int slot = 0; slot < contents.length; slot++) {
                ItemStack item = contents[slot];
                if (item == null) {
                    continue;
                }

                ItemRule rule = itemRules.get(item.getType());
                if (isItemRuleActive(rule, world) && rule.removeFromContainers) {
                    logLootRemoval(world.getName(), state.getX(), state.getY(), state.getZ(), item);
                    // The whole stack goes, whatever its amount.
                    contents[slot] = null;
                    changed = true;
                }
            }

            if (changed) {
                inv.setContents(contents);
                state.update(true, false);
            }
        }
    }

    /**
     * Visits every block from the world's minimum height up to, but excluding, its maximum, e.g.
     * 16 x 384 x 16 = 98,304 lookups for a world spanning -64 to 320. chunk.getBlock takes
     * chunk-relative coordinates, while the log line uses the block's absolute ones.
     */
    private void replaceBlockedBlocks(Chunk chunk) {
        World world = chunk.getWorld();
        int minY = world.getMinHeight(), maxY = world.getMaxHeight();

        for (int x = 0; x < 16; x++) {
            for (int y = minY; y < maxY; y++) {
                for (int z = 0; z < 16; z++) {
                    Block block = chunk.getBlock(x, y, z);
                    Material mat = block.getType();
                    BlockRule rule = blockRules.get(mat);
                    if (isBlockRuleActive(rule, world)) {
                        // Physics is not applied, so neighbouring blocks get no update from the
                        // replacement.
                        block.setType(rule.replaceWith, false);
                        String coord = world.getName() + "," + block.getX() + "," + block.getY() + "," + block.getZ();
                        logToFile(debrisLogFile, String.format("%s: Replaced %s with %s at %s",
                                new Date(), mat, rule.replaceWith, coord));
                    }
                }
            }
        }
    }

    /**
     * Unlike chunk loading, this replaces blocks in every loaded chunk, not only newly generated
     * ones, and also sweeps their containers.
     */
    private void scanAllWorldsForBlockedBlocks() {
        for (World world : Bukkit.getWorlds()) {
            for (Chunk chunk : world.getLoadedChunks()) {
                replaceBlockedBlocks(chunk);
                removeBlockedContainerItems(chunk);
            }
        }
    }

    /**
     * Defers removeBlockedItems by one tick so it sees the inventory after the click or drag has
     * taken effect; a failed add means a sweep is already queued for this player, and the finally
     * clears the marker even if the sweep throws.
     */
    private void scheduleInventoryCleanup(Player player) {
        UUID uuid = player.getUniqueId();
        if (!pendingInventoryScans.add(uuid)) {
            return;
        }

        Bukkit.getScheduler().runTaskLater(this, () -> {
            try {
                removeBlockedItems(player);
            } finally {
                pendingInventoryScans.remove(uuid);
            }
        }, 1L);
    }

    /**
     * Clearing the result slot hides the crafted output so it cannot be taken; a line is logged
     * each time the event fires with a blocked result, which can mean several lines while one
     * recipe is arranged.
     */
    @EventHandler
    public void onCraft(PrepareItemCraftEvent event) {
        if(event.getRecipe() == null) return;
        
        Material result = event.getRecipe().getResult().getType();
        ItemRule rule = itemRules.get(result);
        World world = event.getView().getPlayer().getWorld();
        if (isItemRuleActive(rule, world) && rule.disableCrafting) {
            event.getInventory().setResult(null);
            logAction(world.getName(), event.getView().getPlayer().getName(), "craft", result);
        }
    }

    @EventHandler
    public void onSmithing(PrepareSmithingEvent event) {
    	// Only a blocked result is cleared; the smithing log line names the world but not the
    	// player.
    	if(event.getResult() == null) return;
    	
        Material result = event.getResult().getType();
        World world = event.getView().getPlayer().getWorld();
        ItemRule rule = itemRules.get(result);
        if (isItemRuleActive(rule, world) && rule.disableSmithing) {
            event.setResult(null);
            logToFile(actionLogFile, String.format("%s: [%s] Blocked smithing of %s", new Date(), world.getName(), result));
        }
    }

    /**
     * Cancelling keeps this smelt from producing its output; the world comes from the furnace
     * block, since no player is involved.
     */
    @EventHandler
    public void onSmelt(FurnaceSmeltEvent event) {
        Material result = event.getResult().getType();
        World world = event.getBlock().getWorld();

        ItemRule rule = itemRules.get(result);
        if (isItemRuleActive(rule, world) && rule.disableSmelting) {
            event.setCancelled(true);
            logToFile(actionLogFile, String.format("%s: [%s] Blocked smelting of %s", new Date(), world.getName(), result));
        }
    }

    /**
     * Removes matching stacks through the iterator, which avoids a
     * ConcurrentModificationException; a stack goes only when its material's rule lists the dying
     * entity's type, with one log line per removed stack.
     */
    @EventHandler
    public void onDrop(EntityDeathEvent event) {
    	if(event.getDrops().isEmpty()) return;
    	
        World world = event.getEntity().getWorld();
        EntityType entity = event.getEntityType();
        Iterator<ItemStack> it = event.getDrops().iterator();

        while (it.hasNext()) {
            Material mat = it.next().getType();
            ItemRule rule = itemRules.get(mat);
            if (isItemRuleActive(rule, world) && rule.disableDropFrom.contains(entity)) {
                it.remove();
                logToFile(actionLogFile, String.format("%s: [%s] Blocked drop of %s from %s",
                        new Date(), world.getName(), mat, entity.name()));
            }
        }
    }

    /**
     * Blocks are replaced only in chunks generated for the first time, while containers are swept
     * on every load, so containers in old chunks are cleaned each time the chunk is loaded again.
     */
    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        if (event.isNewChunk()) {
            replaceBlockedBlocks(event.getChunk());
        }
        removeBlockedContainerItems(event.getChunk());
    }

    /**
     * Three cases, in order: a number-key swap into an armor or offhand slot checks the hotbar
     * item being moved in; any other click on those slots checks both the slot's item and the
     * cursor item, so putting on and taking off a blocked item are both cancelled; elsewhere only
     * a shift-click on an equippable blocked item is cancelled, since that can move it straight
     * into an armor slot. onInventoryClick handles the same event and still queues a sweep when
     * this one cancels.
     */
    @EventHandler
    public void onEquip(InventoryClickEvent event) {
        if(!(event.getWhoClicked() instanceof Player player)) return;
        
        World world = player.getWorld();
        ItemStack currentItem = event.getCurrentItem();
        ItemStack cursorItem = event.getCursor();
        boolean equipmentTarget = event.getSlotType() == InventoryType.SlotType.ARMOR || isOffhandSlot(event);

        if (event.getClick() == ClickType.NUMBER_KEY && equipmentTarget) {
            // getHotbarButton gives the pressed key as a hotbar index from 0 to 8.
            ItemStack hotbarItem = player.getInventory().getItem(event.getHotbarButton());
            if (hotbarItem != null && shouldBlockEquipping(hotbarItem.getType(), world)) {
                event.setCancelled(true);
                logAction(world.getName(), player.getName(), "hotbar-equip", hotbarItem.getType());
            }
            return;
        }

        if (equipmentTarget) {
            Material currentType = currentItem != null ? currentItem.getType() : Material.AIR;
            Material cursorType = cursorItem != null ? cursorItem.getType() : Material.AIR;

            if (shouldBlockEquipping(currentType, world) || shouldBlockEquipping(cursorType, world)) {
                event.setCancelled(true);
                // When both items are blocked, the cursor item is the one logged.
                Material logged = shouldBlockEquipping(cursorType, world) ? cursorType : currentType;
                logAction(world.getName(), player.getName(), "equip", logged);
            }
            return;
        }

        if (event.isShiftClick() && currentItem != null && isEquippable(currentItem.getType()) && shouldBlockEquipping(currentItem.getType(), world)) {
            event.setCancelled(true);
            logAction(world.getName(), player.getName(), "shift-equip", currentItem.getType());
        }
    }

    @EventHandler
    public void onPickup(EntityPickupItemEvent event) {
        // Only players are restricted; cancelling leaves the item entity lying on the ground.
        if(!(event.getEntity() instanceof Player player)) return;
        
        Material mat = event.getItem().getItemStack().getType();
        ItemRule rule = itemRules.get(mat);
        if (isItemRuleActive(rule, player.getWorld()) && rule.disablePickup) {
            event.setCancelled(true);
            logToFile(actionLogFile, new Date() + ": Blocked pickup of " + mat + " by " + player.getName());
        }
    }

    /**
     * The item rule is checked first and returns after blocking, so one placement logs once; a
     * block-generation rule also stops players placing that block in a matching world and
     * dimension, logged as place-block.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        Material mat = event.getItemInHand().getType();
        World world = event.getPlayer().getWorld();

        ItemRule itemRule = itemRules.get(mat);
        if (isItemRuleActive(itemRule, world) && itemRule.disablePlacement) {
            event.setCancelled(true);
            logAction(world.getName(), event.getPlayer().getName(), "place", mat);
            return;
        }

        BlockRule blockRule = blockRules.get(mat);
        if (isBlockRuleActive(blockRule, world)) {
            event.setCancelled(true);
            logAction(world.getName(), event.getPlayer().getName(), "place-block", mat);
        }
    }

    @EventHandler
    public void onUse(PlayerInteractEvent event) {
    	// With no item in hand there is nothing to check; otherwise any interaction with a blocked
    	// item is cancelled, covering clicks on air and on blocks.
    	if(event.getItem() == null) return;
    	
        Material mat = event.getItem().getType();
        ItemRule rule = itemRules.get(mat);
        if (isItemRuleActive(rule, event.getPlayer().getWorld()) && rule.disableUsage) {
            event.setCancelled(true);
            logToFile(actionLogFile, new Date() + ": Blocked use of " + mat + " by " + event.getPlayer().getName());
        }
    }

    /**
     * getContents of a player inventory covers the armor and offhand slots as well, so those are
     * swept too; the contents are written back and the client resynced only when a stack was
     * removed.
     */
    private void removeBlockedItems(Player player) {
        Inventory inv = player.getInventory();
        World world = player.getWorld();
        ItemStack[] contents = inv.getContents();
        boolean changed = false;

        for (int slot = 0; slot < contents.length; slot++) {
            ItemStack item = contents[slot];
            if (item == null) {
                continue;
            }

            Material mat = item.getType();
            ItemRule rule = itemRules.get(mat);
            if (isItemRuleActive(rule, world) && rule.removeFromInventory) {
                contents[slot] = null;
                changed = true;
                logToFile(actionLogFile, new Date() + ": Removed " + mat + " from " + player.getName() + " inventory in " + world.getName());
            }
        }

        if (changed) {
            inv.setContents(contents);
            player.updateInventory();
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
    	// Runs at once on join, judged against the world the player joins in.
    	removeBlockedItems(event.getPlayer());
    }

    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent event) {
        // The 20-tick delay, about one second at the normal 20 ticks per second, lets getWorld
        // report the world the player respawned in, not the one they died in.
        Bukkit.getScheduler().runTaskLater(this, () -> removeBlockedItems(event.getPlayer()), 20L);
    }

    @EventHandler
    public void onInventoryClose(InventoryCloseEvent event) {
    	// Unlike clicks, closing sweeps at once, since the inventory is no longer changing.
    	if(event.getPlayer() instanceof Player player) removeBlockedItems(player);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
    	// Runs alongside onEquip for the same event; only a deferred sweep is queued, because the
    	// click has not yet changed the inventory when the event fires.
    	if(event.getWhoClicked() instanceof Player player) scheduleInventoryCleanup(player);
    }

    @EventHandler
    public void onInventoryDrag(InventoryDragEvent event) {
    	if(event.getWhoClicked() instanceof Player player) scheduleInventoryCleanup(player);
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Suggests subcommands for the first argument only, filtered by lowercase prefix, e.g.
        // "Re" yields [reload]; suggestions ignore permissions, and later arguments get an empty
        // list.
        if(args.length == 1) {
        	List<String> subcommands = new ArrayList<>(Arrays.asList("info", "reload", "scan"));
            String prefix = args[0].toLowerCase();
            subcommands.removeIf(option -> !option.startsWith(prefix));
            return subcommands;
        }
        return Collections.emptyList();
    }

    @EventHandler
    public void onBlockBreak(BlockBreakEvent event) {
        // The rule is looked up by the broken block's material, not the tool.
        Block block = event.getBlock();
        Material mat = block.getType();
        Player player = event.getPlayer();
        World world = player.getWorld();

        ItemRule rule = itemRules.get(mat);
        if (isItemRuleActive(rule, world) && rule.disableMining) {
            event.setCancelled(true);
            // The material name is turned into readable text, e.g. DIAMOND_ORE is shown as
            // "diamond ore".
            player.sendMessage(ChatColor.RED + "Mining of " + mat.name().toLowerCase().replace("_", " ") + " is currently disabled.");
            logToFile(actionLogFile, String.format("%s: [%s] Blocked mining of %s by %s at (%d,%d,%d)",
                    new Date(), world.getName(), mat, player.getName(), block.getX(), block.getY(), block.getZ()));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every subcommand, known or not, returns true so Bukkit never prints the usage text; only
        // a different command name returns false, and each subcommand checks its own permission
        // node.
        if(!command.getName().equalsIgnoreCase("itemblocker")) return false;

        if(args.length == 0) {
            sender.sendMessage(ChatColor.YELLOW + "Usage: /itemblocker <info|reload|scan>");
            return true;
        }

        switch(args[0].toLowerCase()) {
            case "reload" -> {
                if(!sender.hasPermission("itemblocker.reload")) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to do this.");
                    return true;
                }
                // reloadConfig re-reads the file before loadRules clears and rebuilds both maps,
                // so rules removed from the file stop applying at once; blocks already replaced
                // stay as they are.
                reloadConfig();
                loadRules();
                sender.sendMessage(ChatColor.GREEN + "ItemBlocker configuration reloaded.");
                return true;
            }
            case "info" -> {
                if(!sender.hasPermission("itemblocker.info")) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to do this.");
                    return true;
                }
                sender.sendMessage(ChatColor.AQUA + "ItemBlocker Plugin Info:");
                sender.sendMessage(ChatColor.AQUA + "Version: " + getDescription().getVersion());
                sender.sendMessage(ChatColor.AQUA + "Author: " + String.join(", ", getDescription().getAuthors()));
                sender.sendMessage(ChatColor.AQUA + "Loaded Rules: " + itemRules.size() + " items, " + blockRules.size() + " blocks.");
                return true;
            }
            case "scan" -> {
                if (!sender.hasPermission("itemblocker.scan")) {
                    sender.sendMessage(ChatColor.RED + "You don't have permission to do this.");
                    return true;
                }
                // Online players are swept first, then every loaded chunk, all on the thread
                // running the command.
                for (Player player : Bukkit.getOnlinePlayers()) {
                    removeBlockedItems(player);
                }
                scanAllWorldsForBlockedBlocks();
                sender.sendMessage(ChatColor.GREEN + "Scanned loaded chunks, containers, and online players for blocked items.");
                return true;
            }
            default -> {
            	sender.sendMessage(ChatColor.YELLOW + "Unknown subcommand. Use /itemblocker <info|reload|scan>");
            	return true;
            }
        }
    }
}
