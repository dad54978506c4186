/*
 * Handles /bottlexp: with exactly the argument "reload" and the reload permission it rereads the
 * config, otherwise it shows help text that is extended for senders who may reload.
 */
package me.solreza.bottlexp.commands;

import me.solreza.bottlexp.BottleXP;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class BottleCommand implements CommandExecutor {

    private final BottleXP bottleXP;
    private final String commonHelp;
    private final String opHelp;

    /**
     * Both help strings are built once, from the prefix as it stands when this object is
     * constructed.
     */
    public BottleCommand(BottleXP bottleXP) {
        commonHelp = "\n" + bottleXP.getPrefix() + ChatColor.GREEN + "Type " + ChatColor.GOLD + "/getxp <amount>" + ChatColor.GREEN + " or " +
                ChatColor.GOLD + "/getxp <levels> <xp>" + ChatColor.GREEN + " to withdraw experience.";
        opHelp ="\n" + bottleXP.getPrefix() + ChatColor.GREEN + "Type " + ChatColor.GOLD + "/bottlexp reload" + ChatColor.GREEN + " to reload the configuration file.\n";
        this.bottleXP = bottleXP;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Senders without the getxp permission get no reply at all.
        if (!sender.hasPermission("bottlexp.getxp"))
            return true;
        // A sender who types reload but lacks the reload permission falls through to the help
        // text.
        if (args.length == 1 && args[0].equals("reload") && sender.hasPermission("bottlexp.reload")) {
            bottleXP.reloadConfig();
            sender.sendMessage(bottleXP.getPrefix() + ChatColor.GREEN + "Config reloaded.");
            bottleXP.getLogger().warning("The config file was reloaded by " + sender.getName());
        }
        else
            sender.sendMessage(commonHelp + (sender.hasPermission("bottlexp.reload") ? opHelp : "\n"));
        return true;
    }
}
