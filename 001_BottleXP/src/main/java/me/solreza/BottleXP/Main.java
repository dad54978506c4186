package me.solreza.BottleXP;

import me.solreza.BottleXP.commands.GetXP;
import me.solreza.BottleXP.events.clickEvent;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point: /getxp makes the bottles and clickEvent turns them back into points.
 */
public class Main extends JavaPlugin {
    @Override
    public void onEnable() {
        getCommand("getxp").setExecutor(new GetXP());
        getServer().getPluginManager().registerEvents(new clickEvent(), this);
    }

    /**
     * The player's total points: those of the levels reached plus the progress into the current
     * level, e.g. level 10 with no progress gives 100 + 60 = 160.
     */
    public static int getPlayerExp(Player player) {
        int level = player.getLevel();
        double levels;
        if (level <= 16)
            levels = level * level + 6 * level;
        else if (level <= 31)
            levels = 2.5 * level * level - 40.5 * level + 360;
        else
            levels = 4.5 * level * level - 162.5 * level + 2220;
        return (int) levels + Math.round(player.getExp() * player.getExpToLevel());
    }
}
