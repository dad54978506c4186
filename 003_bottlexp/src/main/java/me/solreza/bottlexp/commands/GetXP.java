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

/**
 * Handles /getxp. It moves part of the player's experience into an experience bottle that stores
 * the amount under the "experience" key, which ExpThrow reads back.
 */
public class GetXP implements CommandExecutor {

    private final BottleXP bottleXP;
    private final NamespacedKey expKey;
    private final NamespacedKey randKey;

    public GetXP(BottleXP bottleXP) {
        this.bottleXP = bottleXP;
        // These key names must match the one ExpThrow uses, or the bottles will not redeem.
        this.expKey = new NamespacedKey(bottleXP, "experience");
        this.randKey = new NamespacedKey(bottleXP, "random");
    }

    private boolean sendConfigMessage(CommandSender sender, String path){
        // Gives message defined in config
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', bottleXP.getPrefix() + bottleXP.getConfig().getString(path)));
        return true;
    }

    private String convertStrings(String string, long exp, long levels, long points){
        // Converts string to include variables and color
        return ChatColor.translateAlternateColorCodes('&', string
                .replace("%totalExp%", exp + "")
                .replace("%levels%", levels + "")
                .replace("%points%", points + ""));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Prevents console sending command
        if (!(sender instanceof Player)) return true;

        // Prevents player without bottlexp.getxp
        if(!sender.hasPermission("bottlexp.getxp")) return sendConfigMessage(sender, "messages.missing-permission");

        int experience;
        try {
            // Handles /getxp <xp>
            if(args.length == 1){
                experience = Integer.parseInt(args[0]);
            }

            // Handles /getxp <level> <xp>
            else if(args.length == 2){
                // The two-argument form takes the level first, then the points. "/getxp 10 5"
                // stores 165.
                experience = bottleXP.convertToExp(Integer.parseInt(args[1]), Integer.parseInt(args[0]));
            }

            // Else throws error
            else{
                // Thrown so that the one catch below also covers non-numeric input and sends the
                // invalid-args message.
                throw new Exception();
            }

            // Rejects negative amounts of experience
            if(experience < 0){
                throw new Exception();
            }
        } catch(Exception e){
            // Handles arguments letters or not attended correctly
            return sendConfigMessage(sender, "messages.invalid-args");
        }

        Player player = (Player) sender;

        // Ensures player has enough experience (points in the current level come from the progress fraction)
        if(bottleXP.convertToExp(Math.round(player.getExp() * player.getExpToLevel()), player.getLevel()) < experience){
            return sendConfigMessage(sender, "messages.not-enough-experience");
        }

        int slot = player.getInventory().firstEmpty();

        // Checks if config fill bottle is enabled
        if(bottleXP.getConfig().getBoolean("settings.fill-bottle")){
            // Checks if player isn't holding bottle
            if(!(player.getInventory().getItemInMainHand().getType().equals(Material.GLASS_BOTTLE))) {
                return sendConfigMessage(sender, "messages.no-bottle");
            }

            // Single bottle
            if(player.getInventory().getItemInMainHand().getAmount() == 1) {
                // A single held bottle is replaced in place by the new bottle, so no free slot is
                // needed.
                slot = player.getInventory().getHeldItemSlot();
            }

            // Multiple bottles where there isn't enough room for xp bottle
            else if(slot == -1){
                return sendConfigMessage(sender, "messages.full-inventory");
            }

            // Multiple bottles with room: one of them is used up
            else {
                player.getInventory().getItemInMainHand().setAmount(player.getInventory().getItemInMainHand().getAmount() - 1);
            }
        }

        // Ensure there is room for new slot
        else if(slot == -1){
            return sendConfigMessage(sender, "messages.full-inventory");
        }


        ItemStack bottle = new ItemStack(Material.EXPERIENCE_BOTTLE);
        ItemMeta meta = bottle.getItemMeta();
        int[] displayed = bottleXP.convertToDisplay(experience);

        // Item name
        meta.setDisplayName(convertStrings(bottleXP.getConfig().getString("items.bottle-name"), experience, displayed[0], displayed[1]));

        List<String> lore = bottleXP.getConfig().getStringList("items.bottle-lore");

        // Item lore
        for (int i = 0; i < lore.size(); i++) {
            lore.set(i, convertStrings(lore.get(i), experience, displayed[0], displayed[1]));
        }

        meta.setLore(lore);


        meta.getPersistentDataContainer().set(expKey, PersistentDataType.INTEGER, experience); // Stores the bottle's experience

        // Prevents stacking of bottles
        if(bottleXP.getConfig().getBoolean("settings.prevent-stacking")) {
            // A random value makes the bottles' data differ, so they normally will not merge into
            // one stack.
            meta.getPersistentDataContainer().set(randKey, PersistentDataType.INTEGER, bottleXP.getRandom().nextInt());
        }

        bottle.setItemMeta(meta);

        // Sets item into player's inventory
        if (slot == player.getInventory().firstEmpty()) {
            player.getInventory().addItem(bottle);
        } else {
            player.getInventory().setItem(slot, bottle);
        }

        // Takes experience from the player
        player.giveExp(-experience);

        return true;
    }
}
