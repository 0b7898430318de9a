// Stand-in for a human entity: its name and its inventory of 36 storage slots, 4 armor slots (36 to 39)
// and the offhand slot (40).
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

    public String getName() {
        return name;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
