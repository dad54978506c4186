/* Stand-in for the Bukkit API (not the real server): the materials the plug-ins and the stand-in server use. */
package org.bukkit;

public enum Material {
    AIR, STONE, GLASS_BOTTLE, POTION, EXPERIENCE_BOTTLE
}
