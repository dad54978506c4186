/*
 * Cancels a dispenser firing an experience bottle that carries the plugin's integer "experience"
 * value, so only untagged experience bottles are dispensed; the key matches the one GetXP writes
 * because both are built from the same plugin and name.
 */
package me.solreza.bottlexp.events;

import me.solreza.bottlexp.BottleXP;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.persistence.PersistentDataType;

public class DispenserListener implements Listener {

    private final NamespacedKey namespacedKey;

    public DispenserListener(BottleXP bottleXP) {
        this.namespacedKey = new NamespacedKey(bottleXP, "experience");
    }

    @EventHandler
    public void onDispense(BlockDispenseEvent event) {
        if (!event.getItem().getType().equals(Material.EXPERIENCE_BOTTLE))
            return;
        if (event.getItem().getItemMeta().getPersistentDataContainer().has(namespacedKey, PersistentDataType.INTEGER))
            event.setCancelled(true);
    }
}
