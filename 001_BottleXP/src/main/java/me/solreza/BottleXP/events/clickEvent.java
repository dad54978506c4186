/*
 * Listens for right-clicks with an item whose first lore line, once stripped of colour, starts
 * with "Bottiglia da". It reads the number in that line, gives that much experience and removes
 * the item from the inventory.
 */
package me.solreza.BottleXP.events;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class clickEvent  implements Listener {
    // get right click
    @EventHandler
    public void onClick(PlayerInteractEvent event) {
        if (event.hasItem()){
            if (Objects.requireNonNull(Objects.requireNonNull(event.getItem()).getItemMeta()).hasLore()){
                // get right click
                if (event.getAction().equals(Action.RIGHT_CLICK_AIR) || event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
                    // Only the first lore line is checked and read, without the colour codes GetXP puts
                    // before the text.
                    if (ChatColor.stripColor(Objects.requireNonNull(Objects.requireNonNull(event.getItem().getItemMeta()).getLore()).get(0)).startsWith("Bottiglia da")) {
                        // For example, "Bottiglia da 30 xp" loses its prefix and suffix below,
                        // leaving "30" for parseInt. Text that does not parse throws a
                        // NumberFormatException, which this handler does not catch.
                        String getxp = ChatColor.stripColor(Objects.requireNonNull(Objects.requireNonNull(event.getItem().getItemMeta()).getLore()).get(0));
                        getxp = getxp.replace("Bottiglia da ", "");
                        getxp = getxp.replace(" xp", "");
                        event.getPlayer().giveExp(Integer.parseInt(getxp.trim()));
                        event.getPlayer().getInventory().removeItem(event.getItem());
                        // Cancelling the event stops the normal right-click use of the held
                        // potion.
                        event.setCancelled(true);
                    }

                }
            }
        }
    }

}
