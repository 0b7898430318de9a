// Stand-in for a crafting grid's result being prepared; the recipe is null for none.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends Event {
    private final CraftingInventory inventory;
    private final InventoryView view;
    private final Recipe recipe;

    public PrepareItemCraftEvent(CraftingInventory inventory, InventoryView view, Recipe recipe) {
        this.inventory = inventory;
        this.view = view;
        this.recipe = recipe;
    }

    public CraftingInventory getInventory() { return inventory; }

    public InventoryView getView() { return view; }

    public Recipe getRecipe() { return recipe; }
}
