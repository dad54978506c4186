/* Stand-in for the Bukkit API (not the real server): the enchantments the plug-ins name. */
package org.bukkit.enchantments;

public enum Enchantment {
    ARROW_FIRE
}
