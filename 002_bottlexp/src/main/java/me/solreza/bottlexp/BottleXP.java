/*
 * Registers two commands and two listeners at startup and holds the state they share: the
 * colour-translated message prefix, one time-seeded random generator, and the conversions between
 * a level plus points and a total point count, where convertToDisplay inverts levelToExp.
 */
package me.solreza.bottlexp;

import java.util.Date;
import java.util.Random;

import lombok.Getter;
import me.solreza.bottlexp.commands.BottleCommand;
import me.solreza.bottlexp.commands.GetXP;
import me.solreza.bottlexp.events.DispenserListener;
import me.solreza.bottlexp.events.ExpThrow;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public final class BottleXP extends JavaPlugin {

    @Getter
    private String prefix;
    @Getter
    private final Random random = new Random(new Date().getTime());

    @Override
    public void onEnable() {
        saveDefaultConfig();
        reloadConfig();
        // The prefix has to be set before the command objects below are built, because
        // BottleCommand copies it into its help text in its constructor.
        prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.prefix"));

        getCommand("getxp").setExecutor(new GetXP(this));
        getCommand("bottlexp").setExecutor(new BottleCommand(this));
        getServer().getPluginManager().registerEvents(new ExpThrow(this), this);
        getServer().getPluginManager().registerEvents(new DispenserListener(this), this);
    }

    public int getExpToLevelUp(int level) {
        if (level < 16)
            return 2 * level + 7;
        if (level < 31)
            return 5 * level - 38;
        return 9 * level - 158;
    }

    private int levelToExp(double level) {
        if (level < 17)
            return (int) Math.round(Math.pow(level, 2) + 6 * level);
        if (level < 32)
            return (int) Math.round(2.5 * Math.pow(level, 2) - 40.5 * level+ 360);
        return (int) Math.round(4.5 * Math.pow(level, 2) - 162.5 * level + 2220);
    }

    public int convertToExp(int exp, int level) {
        return this.levelToExp(level) + exp;
    }

    public int[] convertToDisplay(int exp) {
        double level;
        // The bounds 353 and 1508 are one past levelToExp(16) = 352 and levelToExp(31) = 1507, so
        // each branch inverts the matching piece of levelToExp; for example 159 gives sqrt(168) -
        // 3 ≈ 9.96, rounded to 10, but levelToExp(10) = 160 exceeds 159, so the level drops to 9
        // and the result is {9, 159 - 135 = 24}.
        if (exp < 353)
            level = Math.round(Math.sqrt(exp + 9) - 3);
        else if (exp < 1508)
            level = Math.round((81.0 / 10) + Math.sqrt((2.0 / 5) * (exp - (7839.0 / 40))));
        else
            level = Math.round((325.0 / 18) + Math.sqrt((2.0 / 9) * (exp - (54215.0 / 72))));
        // Rounding may overshoot to a level the experience does not fully reach
        if (this.levelToExp(level) > exp)
            level--;
        return new int[]{(int) level, (exp - this.levelToExp(level))};
    }
}
