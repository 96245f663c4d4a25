// Stand-in for Bukkit's PrepareItemCraftEvent: slot 0 of the inventory is the result.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.Recipe;

public class PrepareItemCraftEvent extends Event {
    private final Recipe recipe;
    private final Inventory inventory;

    public PrepareItemCraftEvent(Recipe recipe, Inventory inventory) {
        this.recipe = recipe;
        this.inventory = inventory;
    }

    public Recipe getRecipe() {
        return recipe;
    }

    /**
     * Returns a plain Inventory here, where Bukkit's returns a CraftingInventory.
     */
    public Inventory getInventory() {
        return inventory;
    }
}
