package me.solreza.bottlexp;

import java.util.Date;
import java.util.Random;

import me.solreza.bottlexp.commands.BottleCommand;
import me.solreza.bottlexp.commands.GetXP;
import me.solreza.bottlexp.events.DispenserListener;
import me.solreza.bottlexp.events.ExpThrow;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It holds the chat prefix, the shared random source and the level/point
 * conversions that the command and the listeners use.
 */
public final class BottleXP extends JavaPlugin {

    private String prefix;
    private final Random random = new Random(new Date().getTime());

    @Override
    public void onEnable() {
        // Populate and load config
        this.saveDefaultConfig();
        this.reloadConfig();

        // The prefix is read and colour-translated once, at enable. A changed prefix in the config
        // only shows after the plugin is enabled again.
        this.prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.prefix"));

        this.getCommand("getxp").setExecutor(new GetXP(this));
        this.getCommand("bottlexp").setExecutor(new BottleCommand(this));
        this.getServer().getPluginManager().registerEvents(new ExpThrow(this), this);
        this.getServer().getPluginManager().registerEvents(new DispenserListener(this), this);
    }


    /**
     * Returns total experience for a level plus the points into it. There are three formulas, for
     * levels 0–16, 17–31 and 32 and up. Example: level 10 with 5 points gives 100 + 60 + 5 = 165.
     */
    public int convertToExp(int exp, int level){
        // Calculates total xp by adding level and points based off minecraft exp levels
        if (level < 17) {
            return (int) (Math.pow(level, 2) + 6L * level + exp);
        } else if (level < 32){
            return (int) (Math.round((2.5 * Math.pow(level, 2)) - (40.5 * level) + 360.0) + exp);
        } else {
            return (int) (Math.round((4.5 * Math.pow(level, 2)) - (162.5 * level) + 2220.0) + exp);
        }
    }

    public int[] convertToDisplay(int exp){
        // Calculates level and points based on total exp based off minecraft exp levels
        long level;
        // This is the inverse of convertToExp. 353 is one above the total at level 16 (352), and
        // 1508 is one above the total at level 31 (1507).
        if(exp < 353){
            level = Math.round(Math.sqrt(exp + 9) - 3);
        } else if(exp < 1508){
            level = Math.round(8.1 + Math.sqrt(0.4 * (exp - 195.975)));
        } else {
            level = Math.round(18.056 + Math.sqrt(0.222 * (exp - 752.986)));
        }
        // Rounding may overshoot to a level whose start is above the total: step back one.
        if (convertToExp(0, (int) level) > exp) {
            level--;
        }

        int[] results = new int[2];
        results[0] = (int) level; // Level
        // Points are the remainder above the level's starting total. Example: 165 gives level 10,
        // points 165 - 160 = 5.
        results[1] = exp - convertToExp(0, (int) level); // Points
        return results;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public Random getRandom() {
        return this.random;
    }
}
