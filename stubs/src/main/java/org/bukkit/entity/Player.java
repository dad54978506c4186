/* Stand-in for the Bukkit API (not the real server): the one player of the stand-in server. */
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final Map<String, String> permissionDefaults;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final PlayerInventory inventory = new PlayerInventory();
    private final World world = new World();
    private int level;
    private float exp;

    /** permissionDefaults: each node's default from plugin.yml (true, false, op, not op). */
    public Player(String name, PrintStream out, Map<String, String> permissionDefaults) {
        this.name = name;
        this.out = out;
        this.permissionDefaults = permissionDefaults;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("-> " + name + ": " + message);
    }

    /** The player's own setting, else the plugin.yml default; this player is not op. */
    @Override
    public boolean hasPermission(String node) {
        if (permissions.containsKey(node))
            return permissions.get(node);
        String value = String.valueOf(permissionDefaults.get(node));
        return value.equals("true") || value.equals("not op");
    }

    public void setPermission(String node, boolean value) {
        permissions.put(node, value);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /** Progress into the current level, from 0 to 1. */
    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    /** Points needed to go from the current level to the next. */
    public int getExpToLevel() {
        if (level < 16)
            return 2 * level + 7;
        if (level < 31)
            return 5 * level - 38;
        return 9 * level - 158;
    }

    /** Adds points (a negative amount takes them), moving level and progress, never below zero. */
    public void giveExp(int amount) {
        int points = Math.round(exp * getExpToLevel()) + amount;
        while (points < 0 && level > 0) {
            level--;
            points += getExpToLevel();
        }
        points = Math.max(points, 0);
        while (points >= getExpToLevel()) {
            points -= getExpToLevel();
            level++;
        }
        exp = (float) points / getExpToLevel();
    }
}
