/* Stand-in for the Bukkit API (not the real server): an item lying in the world. */
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public class Item {
    private ItemStack stack;
    private int pickupDelay = 10;

    public Item(ItemStack stack) {
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    public void setItemStack(ItemStack stack) {
        this.stack = stack;
    }

    public int getPickupDelay() {
        return pickupDelay;
    }

    public void setPickupDelay(int delay) {
        this.pickupDelay = delay;
    }
}
