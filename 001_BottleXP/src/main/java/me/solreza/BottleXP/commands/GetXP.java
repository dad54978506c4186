/*
 * Turns part of a player's experience into a potion item marked with the lore line "Bottiglia da N
 * xp", which the right-click listener later reads back to return N points. The amount comes from
 * the first argument. A player with enough experience loses it and gets the bottle dropped at
 * their feet; every other case only sends a message.
 */
package me.solreza.BottleXP.commands;

import java.util.Collections;

import me.solreza.BottleXP.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class GetXP implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders only get a log line, and the method still returns true, so Bukkit shows
        // no usage text.
        if (!(sender instanceof Player)) {
            System.out.println("[BottleXP] You can not do it from console!");
        } else {
            Player player = (Player) sender;
            if(args.length == 0){
                player.sendMessage("[BottleXP] Uso: /getxp <valore>");
                return true;
            }
            try {
                // Each branch parses args[0] again. An amount equal to the available experience,
                // such as 20 with exactly 20, takes this branch because >= is tested first.
                // Non-numeric or out-of-int-range text makes parseInt throw, which lands in the
                // catch below.
                if (args.length > 0 && Integer.parseInt(args[0]) > 0 && Main.getPlayerExp(player) >= Integer.parseInt(args[0])) {
                    // Negating the amount makes giveExp take those points away from the player.
                    player.giveExp(-Integer.parseInt(args[0]));
                    ItemStack itemstack = new ItemStack(Material.POTION);
                    // METODI HIDECC
                    ItemMeta meta = itemstack.getItemMeta();
                    assert meta != null;
                    meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', "&fXP Bottle"));
                    // The lore starts with a colour reset, so stripColor in clickEvent leaves
                    // plain "Bottiglia da N xp" for it to parse.
                    meta.setLore(Collections.singletonList(ChatColor.RESET + "Bottiglia da " + args[0] + " xp"));
                    meta.setCustomModelData(51646);
                    meta.addEnchant(Enchantment.ARROW_FIRE, 1, true); // add Flame enchantment I
                    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS); // hide enchantments
                    meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS); // hide potion effects
                    meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES); // hide attributes
                    itemstack.setItemMeta(meta);
                    Item bottle = player.getWorld().dropItem(player.getLocation(), itemstack);
                    // A zero pickup delay lets the bottle be collected at once.
                    bottle.setPickupDelay(0);
                    bottle.setItemStack(itemstack);
                } else if (args.length > 0 && Integer.parseInt(args[0]) > 0 && Main.getPlayerExp(player) <= Integer.parseInt(args[0])) {
                    player.sendMessage("[BottleXP] Non hai abbastanza punti xp.");
                } else {
                    // This branch is reached for 0 or negative amounts, since both earlier
                    // branches need a value above 0.
                    player.sendMessage("[BottleXP] Non puoi scegliere un numero sotto 0");
                }
            } catch (NumberFormatException e) {
                sender.sendMessage(ChatColor.GOLD + "[BottleXP]" + ChatColor.WHITE + " \"" + args[0] + "\" non \u00e8 un numero valido.");
            }
        }
        return true;
    }
}
