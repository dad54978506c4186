/*
 * Each test loads the plug-in into a new server over a temporary folder, plays its one player with
 * typed lines and reads back everything printed. The player's total is rebuilt with the plug-in's
 * convertToExp, so every check on points relies on that method agreeing with the player's level
 * curve. The cases cover /getxp with points alone or with levels and points, its checks, filling a
 * glass bottle, help and reload from the console, redeeming with a right click, dispensers, and
 * how convertToDisplay splits a total.
 */
package me.solreza.bottlexp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays part 003 in the stand-in server: its own BottleXP, GetXP and ExpThrow with 002's resources. */
class BottleXPTest {
    @TempDir
    File root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private BottleXP plugin;
    private Player player;
    private PlayerInventory inventory;

    @BeforeEach
    void start() throws Exception {
        server = new Server(root, new PrintStream(out, true, StandardCharsets.UTF_8));
        plugin = (BottleXP) server.load(getClass().getClassLoader());
        player = server.getPlayer();
        inventory = player.getInventory();
    }

    private String type(String... lines) throws Exception {
        out.reset();
        for (String line : lines)
            server.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    private int total() {
        return plugin.convertToExp(Math.round(player.getExp() * player.getExpToLevel()), player.getLevel());
    }

    @Test
    void getxpInBothForms() throws Exception {
        // 2000 points is level 34 with 103 points. The three bottles take 4, then 1628 (exactly
        // level 32), then 1 level plus 5 points, which is 7 + 5 = 12, leaving 356.
        type("xp 2000", "/getxp 4", "/getxp 1628", "/getxp 1 5");
        ItemMeta meta = inventory.getItem(0).getItemMeta();
        assertEquals("\u00a7aBottle of 4 experience", meta.getDisplayName());
        assertEquals(List.of("\u00a770 levels and 4 points"), meta.getLore());
        assertEquals(List.of("\u00a7732 levels and 0 points"), inventory.getItem(1).getItemMeta().getLore());
        assertEquals("\u00a7aBottle of 12 experience", inventory.getItem(2).getItemMeta().getDisplayName());
        assertEquals(2000 - 4 - 1628 - 12, total());
    }

    @Test
    void getxpChecks() throws Exception {
        type("xp 100");
        // Missing or extra arguments, non-numbers and negative values all give the usage line.
        for (String line : new String[]{"/getxp", "/getxp 1 2 3", "/getxp abc", "/getxp -1", "/getxp 1 -10"})
            assertTrue(type(line).contains("Use /getxp <points> or /getxp <levels> <points>."), line);
        assertTrue(type("/getxp 101").contains("You do not have that much experience."));
        assertTrue(type("perm bottlexp.getxp false", "/getxp 5").contains("You may not use this command."));
        // Run from the console, the command neither sends nor logs anything, so the captured text
        // is empty.
        assertEquals("", type("console getxp 5"));
        assertNull(inventory.getItem(0));
        // With the permission restored, zero is accepted and makes a bottle worth 0 that takes
        // nothing.
        type("perm bottlexp.getxp true", "/getxp 0");
        assertEquals("\u00a7aBottle of 0 experience", inventory.getItem(0).getItemMeta().getDisplayName());
        assertEquals(100, total());
        // Level 8 and 7 points: all 119 may be taken.
        type("xp 19", "/getxp 119");
        assertEquals(0, total());
    }

    @Test
    void fillBottleUsesOneOfSeveralGlassBottles() throws Exception {
        Path config = new File(plugin.getDataFolder(), "config.yml").toPath();
        Files.writeString(config, Files.readString(config).replace("fill-bottle: false", "fill-bottle: true"));
        // The three glass bottles land in the held slot 0. Filling takes one of them, and the
        // filled bottle goes to the first free slot, 1.
        type("console bottlexp reload", "xp 100", "give glass_bottle 3", "/getxp 5");
        assertEquals(2, inventory.getItem(0).getAmount());
        assertEquals("\u00a7aBottle of 5 experience", inventory.getItem(1).getItemMeta().getDisplayName());
    }

    @Test
    void bottlexpHelpAndReload() throws Exception {
        assertTrue(type("/bottlexp").contains("/getxp <levels> <xp>"));
        String reload = type("console bottlexp reload");
        // The reply to the console carries the gold prefix, then a reset, then the green message
        // text.
        assertTrue(reload.contains("-> CONSOLE: \u00a76[BottleXP] \u00a7r\u00a7aConfig reloaded."));
        assertTrue(reload.contains("WARNING: The config file was reloaded by CONSOLE"));
    }

    @Test
    void rightClickRedeemsTheBottle() throws Exception {
        // From level 34 with 103 points, taking 1628 leaves 372; the click then gives all of it
        // back.
        type("xp 2000", "/getxp 1628");
        String click = type("click");
        assertTrue(click.contains("click: cancelled"));
        assertTrue(click.contains("You got back 1628 experience (32 levels and 0 points)."));
        assertEquals(2000, total());
        assertNull(inventory.getItem(0));
        // Slot 0 is empty again, so the plain bottle goes there and is held; having no tag, it
        // does not cancel the click.
        assertTrue(type("give experience_bottle", "click").contains("click: not cancelled"));
    }

    @Test
    void dispenserRefusesTaggedBottles() throws Exception {
        assertTrue(type("xp 100", "/getxp 5", "dispense").contains("dispense: refused"));
        assertTrue(type("give experience_bottle", "hold 1", "dispense").contains("dispense: dispensed"));
    }

    @Test
    void convertToDisplayNeverOvershoots() {
        // Each pair is the level reached from zero and the points past it, never one level too
        // many. For example, 351 is level 15 (which starts at 315) with 36 of its 37 points, one
        // short of 352; 2000 is level 34 (which starts at 1897) with 103 points.
        assertArrayEquals(new int[]{0, 4}, plugin.convertToDisplay(4));
        assertArrayEquals(new int[]{15, 36}, plugin.convertToDisplay(351));
        assertArrayEquals(new int[]{32, 0}, plugin.convertToDisplay(1628));
        assertArrayEquals(new int[]{34, 103}, plugin.convertToDisplay(2000));
    }
}
