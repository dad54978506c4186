/* Stand-in for the Bukkit API (not the real server): a command declared in a plugin.yml. */
package org.bukkit.command;

public class Command {
}
