/*
 * Redeems tagged bottles: a right-click with an experience bottle holding the plugin's
 * "experience" value cancels the throw, adds the stored points to the player's current total,
 * rewrites level and bar from the new total, uses up one bottle from the stack and, if enabled,
 * sends the redeem message. Untagged bottles and other clicks are left to normal handling.
 */
package me.solreza.bottlexp.events;

import java.util.Optional;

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

public class ExpThrow implements Listener {

    private final NamespacedKey namespacedKey;
    private final BottleXP bottleXP;

    public ExpThrow(BottleXP bottleXP) {
        this.namespacedKey = new NamespacedKey(bottleXP, "experience");
        this.bottleXP = bottleXP;
    }

    @EventHandler
    public void onThrow(PlayerInteractEvent event) {
        if (!(event.getAction().equals(Action.RIGHT_CLICK_BLOCK) || event.getAction().equals(Action.RIGHT_CLICK_AIR)))
            return;
        if (event.getItem() == null || !event.getItem().getType().equals(Material.EXPERIENCE_BOTTLE)
                || event.getItem().getItemMeta() == null)
            return;

        PersistentDataContainer container = event.getItem().getItemMeta().getPersistentDataContainer();
        if (!container.has(namespacedKey, PersistentDataType.INTEGER))
            return;

        // Cancelling stops the normal throw, so the stored points reach the player only through
        // the code below.
        event.setCancelled(true);
        int exp = Optional.ofNullable(container.get(namespacedKey, PersistentDataType.INTEGER)).orElse(0);
        int[] toSet = bottleXP.convertToDisplay(exp + bottleXP.convertToExp(Math.round(bottleXP.getExpToLevelUp(event.getPlayer().getLevel())
                * event.getPlayer().getExp()), event.getPlayer().getLevel()));
        // Clearing the bar first makes giveExp add the leftover points from the start of the new
        // level rather than on top of the old progress.
        event.getPlayer().setExp(0);
        event.getPlayer().setLevel(toSet[0]);
        event.getPlayer().giveExp(toSet[1]);
        event.getItem().setAmount(event.getItem().getAmount() - 1);

        if (!bottleXP.getConfig().getBoolean("messages.send-redeem"))
            return;
        // The message reports the bottle's own amount split into levels and points, not the
        // player's new total.
        int[] toDisplay = bottleXP.convertToDisplay(exp);
        event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', bottleXP.getPrefix() + bottleXP.getConfig()
                .getString("messages.redeem").replace("%totalExp%", exp + "").replace("%levels%", toDisplay[0] + "")
                .replace("%points%", toDisplay[1] + "")));
    }
}
