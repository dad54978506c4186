/* Stand-in for the Bukkit API (not the real server): the clicks a player makes. */
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_AIR, RIGHT_CLICK_BLOCK
}
