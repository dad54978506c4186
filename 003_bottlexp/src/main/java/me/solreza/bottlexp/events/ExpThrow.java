package me.solreza.bottlexp.events;

import me.solreza.bottlexp.BottleXP;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Redeems this plugin's bottles on right click, instead of letting them be thrown.
 */
public class ExpThrow implements Listener {

    private final NamespacedKey namespacedKey;
    private final BottleXP bottleXP;

    public ExpThrow(BottleXP bottleXP){
        // This must be the same "experience" key that GetXP writes.
        this.namespacedKey = new NamespacedKey(bottleXP, "experience");
        this.bottleXP = bottleXP;
    }

    @EventHandler
    public void onThrow(PlayerInteractEvent event){
        // Ensures player right clicks
        if(!(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) && !(event.getAction().equals(Action.RIGHT_CLICK_AIR))) return;

        // Check if player has item
        if(!(event.hasItem())) return;

        // Ensures item is experience bottle
        if(!(event.getItem().getType().equals(Material.EXPERIENCE_BOTTLE))) return;

        PersistentDataContainer container = event.getItem().getItemMeta().getPersistentDataContainer();

        // Ensures bottle isn't empty
        if(!container.has(namespacedKey, PersistentDataType.INTEGER)) return;

        // Prevents any other part of the the event, such as throwing the potion from occurring.
        event.setCancelled(true);

        int exp = container.get(namespacedKey, PersistentDataType.INTEGER);

        // Gives player exp and removes item
        event.getPlayer().giveExp(exp);
        // Uses up one bottle from the stack in hand.
        event.getItem().setAmount(event.getItem().getAmount() - 1);

        // Checks if config messages enabled
        if(!(bottleXP.getConfig().getBoolean("messages.send-redeem"))) return;

        int[] display = bottleXP.convertToDisplay(exp);

        // Sends redeem message
        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&',
                bottleXP.getPrefix() +
                bottleXP.getConfig().getString("messages.redeem")
                        .replace("%totalExp%", exp + "")
                        .replace("%levels%", display[0] + "")
                        .replace("%points%", display[1] + "")));
    }
}
