// Stand-in for Bukkit's Inventory: numbered slots; for a player, slot 0 is the held item.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;

public class Inventory {
    private final ItemStack[] slots;

    public Inventory(int size) {
        slots = new ItemStack[size];
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack item) {
        slots[slot] = item;
    }

    /**
     * Merges into a stack with no stack-size cap and returns nothing, unlike Bukkit, which caps
     * stacks and returns leftovers.
     */
    public void addItem(ItemStack... items) {
        for (ItemStack item : items) {
            int free = -1;
            for (int i = slots.length - 1; i >= 0; i--) {
                if (slots[i] == null) {
                    free = i;
                } else if (slots[i].getType() == item.getType() && !slots[i].hasItemMeta() && !item.hasItemMeta()) {
                    slots[i].setAmount(slots[i].getAmount() + item.getAmount());
                    free = -2;
                    break;
                }
            }
            if (free >= 0) {
                slots[free] = item.clone();
            }
        }
    }

    /**
     * Matches by type only, ignoring meta, and returns nothing, unlike Bukkit, which compares meta
     * and returns leftovers.
     */
    public void removeItem(ItemStack... items) {
        for (ItemStack item : items) {
            int left = item.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (slots[i] != null && slots[i].getType() == item.getType()) {
                    int taken = Math.min(left, slots[i].getAmount());
                    left -= taken;
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    if (slots[i].getAmount() == 0) {
                        slots[i] = null;
                    }
                }
            }
        }
    }

    public boolean contains(Material type) {
        return contents().stream().anyMatch(item -> item.getType() == type);
    }

    public void remove(Material type) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == type) {
                slots[i] = null;
            }
        }
    }

    /** The stacks held, in slot order; clear empties the slots too. */
    public List<ItemStack> contents() {
        List<ItemStack> items = new ArrayList<>();
        for (ItemStack item : slots) {
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public void clear() {
        java.util.Arrays.fill(slots, null);
    }
}
