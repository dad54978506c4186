/* Stand-in for the Bukkit API (not the real server): a dispenser about to fire an item. */
package org.bukkit.event.block;

import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class BlockDispenseEvent extends Event {
    private final ItemStack item;

    public BlockDispenseEvent(ItemStack item) {
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }
}
