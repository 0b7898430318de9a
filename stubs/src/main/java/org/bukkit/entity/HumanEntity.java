// Stand-in for a human entity; its inventory has 36 storage, 4 armor (36-39) and offhand (40) slots.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class HumanEntity extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(InventoryType.PLAYER, new ItemStack[41]);

    public HumanEntity(EntityType type, World world, String name) {
        super(type, world);
        this.name = name;
    }

    public String getName() { return name; }

    public Inventory getInventory() { return inventory; }
}
