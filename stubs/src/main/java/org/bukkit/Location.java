/* Stand-in for the Bukkit API (not the real server): the stand-in world has a single place. */
package org.bukkit;

public class Location {
}
