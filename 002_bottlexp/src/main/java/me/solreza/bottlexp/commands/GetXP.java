/*
 * Lets a player withdraw experience into a tagged experience bottle: it parses the amount as a
 * total or as levels plus points, checks the player holds that much, picks an inventory slot,
 * builds the bottle with config-driven name and lore, then removes the experience. The amount is
 * stored under the "experience" key that ExpThrow and DispenserListener look for, and with
 * prevent-stacking on, a random value under "random" makes each bottle's data differ so bottles do
 * not stack.
 */
package me.solreza.bottlexp.commands;

import java.util.List;

import me.solreza.bottlexp.BottleXP;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class GetXP implements CommandExecutor {

    private final BottleXP bottleXP;
    private final NamespacedKey expKey;
    private final NamespacedKey randKey;

    public GetXP(BottleXP bottleXP) {
        this.bottleXP = bottleXP;
        this.expKey = new NamespacedKey(bottleXP, "experience");
        this.randKey = new NamespacedKey(bottleXP, "random");
    }

    /**
     * Always returns true, so onCommand can send a message and finish in a single statement.
     */
    private boolean sendConfigMessage(CommandSender sender, String path) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', bottleXP.getPrefix() + bottleXP.getConfig().getString(path)));
        return true;
    }

    private String convertStrings(String string, long exp, long levels, long points) {
        return ChatColor.translateAlternateColorCodes('&', string
                .replace("%totalExp%", exp + "")
                .replace("%levels%", levels + "")
                .replace("%points%", points + ""));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player))
            return true;

        if (!sender.hasPermission("bottlexp.getxp"))
            return sendConfigMessage(sender, "messages.missing-permission");

        int experience;
        try {
            // One argument is a total point count; two are levels then points, combined with
            // convertToExp. Any parse failure or rejected value lands in the catch below and
            // yields the invalid-args message.
            if (args.length == 1) {
                experience = Integer.parseInt(args[0]);
                if (experience < 1)
                    throw new Exception();
            }
            else if (args.length == 2) {
                int exp = Integer.parseInt(args[1]);
                int level = Integer.parseInt(args[0]);
                if (level < 0 || exp < 0 || (level == 0 && exp == 0))
                    throw new Exception();
                experience = bottleXP.convertToExp(exp, level);
                // levelToExp casts a very large double to Integer.MAX_VALUE, so adding points can
                // wrap the sum to a negative total, which this check rejects.
                if (experience < 1)
                    throw new Exception();
            }
            else
                throw new Exception();
        }
        catch (Exception ignored) {
            return sendConfigMessage(sender, "messages.invalid-args");
        }

        Player player = (Player) sender;
        // The player's current total is the bar fraction times the points needed for the current
        // level, rounded, plus the total at that level's start; level 10 with a half-full bar
        // gives 160 + round(27 × 0.5 = 13.5) = 174.
        if (bottleXP.convertToExp(Math.round(bottleXP.getExpToLevelUp(player.getLevel()) * player.getExp()), player.getLevel()) < experience)
            return sendConfigMessage(sender, "messages.not-enough-experience");

        int slot = player.getInventory().firstEmpty();
        // With fill-bottle on, the player must hold glass bottles: a single held bottle is
        // replaced in its own slot, while a larger stack loses one bottle and the new item needs a
        // free slot.
        if (bottleXP.getConfig().getBoolean("settings.fill-bottle")) {
            if (!player.getInventory().getItemInMainHand().getType().equals(Material.GLASS_BOTTLE))
                return sendConfigMessage(sender, "messages.no-bottle");
            if (player.getInventory().getItemInMainHand().getAmount() == 1)
                slot = player.getInventory().getHeldItemSlot();
            else if (slot == -1)
                return sendConfigMessage(sender, "messages.full-inventory");
            // Of several held glass bottles, one is used up.
            else
                player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getAmount() - 1);
        }
        else if (slot == -1)
            return sendConfigMessage(sender, "messages.full-inventory");

        ItemStack bottle = new ItemStack(Material.EXPERIENCE_BOTTLE);
        ItemMeta meta = bottle.getItemMeta();
        int[] displayed = bottleXP.convertToDisplay(experience);
        meta.setDisplayName(convertStrings(bottleXP.getConfig().getString("items.bottle-name"), experience, displayed[0], displayed[1]));
        List<String> lore = bottleXP.getConfig().getStringList("items.bottle-lore");
        for (int i = 0; i < lore.size(); i++)
            lore.set(i, convertStrings(lore.get(i), experience, displayed[0],  displayed[1]));
        meta.setLore(lore);
        meta.getPersistentDataContainer().set(expKey, PersistentDataType.INTEGER, experience);
        if (bottleXP.getConfig().getBoolean("settings.prevent-stacking"))
            meta.getPersistentDataContainer().set(randKey, PersistentDataType.INTEGER, bottleXP.getRandom().nextInt());
        bottle.setItemMeta(meta);

        // A slot taken from firstEmpty is filled through addItem, which can merge the bottle with
        // identical ones; the held-bottle slot is overwritten directly.
        if (slot == player.getInventory().firstEmpty())
            player.getInventory().addItem(bottle);
        else
            player.getInventory().setItem(slot, bottle);
        // The experience is taken only after the bottle is placed, by giving the negative amount.
        player.giveExp(-experience);
        return true;
    }
}
