/* Stand-in for the Bukkit API (not the real server): 36 slots, the held one among the first 9. */
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;

    private static boolean isEmpty(ItemStack stack) {
        return stack == null || stack.getType() == Material.AIR || stack.getAmount() <= 0;
    }

    public int getSize() {
        return slots.length;
    }

    /** The stack in the slot itself, or null when the slot is empty. */
    public ItemStack getItem(int slot) {
        return isEmpty(slots[slot]) ? null : slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++)
            if (isEmpty(slots[i]))
                return i;
        return -1;
    }

    public ItemStack getItemInMainHand() {
        ItemStack held = getItem(heldSlot);
        return held == null ? new ItemStack(Material.AIR, 0) : held;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        this.heldSlot = slot;
    }

    /** Merges each stack into similar stacks up to their maximum, the rest into empty slots. */
    public void addItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int left = stack.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (!isEmpty(slots[i]) && slots[i].isSimilar(stack)) {
                    int moved = Math.min(left, slots[i].getMaxStackSize() - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + moved);
                    left -= moved;
                }
            }
            for (int i = firstEmpty(); i >= 0 && left > 0; i = firstEmpty()) {
                ItemStack part = new ItemStack(stack.getType(), Math.min(left, stack.getMaxStackSize()));
                part.setItemMeta(stack.getItemMeta());
                slots[i] = part;
                left -= part.getAmount();
            }
        }
    }

    /** Takes each stack's amount away from the similar stacks held. */
    public void removeItem(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            int left = stack.getAmount();
            for (int i = 0; i < slots.length && left > 0; i++) {
                if (!isEmpty(slots[i]) && slots[i].isSimilar(stack)) {
                    int taken = Math.min(left, slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() - taken);
                    left -= taken;
                }
            }
        }
    }
}
