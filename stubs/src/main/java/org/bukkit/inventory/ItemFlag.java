/* Stand-in for the Bukkit API (not the real server): the item flags the plug-ins name. */
package org.bukkit.inventory;

public enum ItemFlag {
    HIDE_ENCHANTS, HIDE_ATTRIBUTES, HIDE_POTION_EFFECTS
}
