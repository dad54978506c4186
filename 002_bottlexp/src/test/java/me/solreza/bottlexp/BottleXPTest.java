/*
 * Each test loads the plug-in into a new server over a temporary folder, plays its one player with
 * typed lines and reads back everything printed. Settings are changed by rewriting config.yml in
 * the data folder and then reloading from the console, so the test's later lines see the new
 * values. Points are checked through the plug-in's own convertToExp and convertToDisplay, and
 * bottles through the amount stored on the item. The cases cover making bottles, refusals, filling
 * a held glass bottle, stacking, help and reload, redeeming with a right click, and dispensers.
 */
package me.solreza.bottlexp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays part 002 in the stand-in server, loaded from its plugin.yml, config.yml and BottleXP. */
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
        // load returns the plug-in instance, which is kept to call its conversion methods and to
        // find its data folder.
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

    /** Changes the config file in the data folder; "console bottlexp reload" then reads it. */
    private void edit(String from, String to) throws Exception {
        // replace changes every occurrence of from, so the text passed in must pick out one
        // setting.
        Path file = new File(plugin.getDataFolder(), "config.yml").toPath();
        Files.writeString(file, Files.readString(file).replace(from, to));
    }

    private int total() {
        // Rebuilds the total from progress points and level, passed in that order; for example,
        // level 16 with 33 points gives 352 + 33 = 385.
        return plugin.convertToExp(Math.round(player.getExp() * player.getExpToLevel()), player.getLevel());
    }

    private Integer stored(int slot) {
        // Reads the amount saved on the item under the key experience in the plug-in's namespace;
        // the slot must hold an item with meta.
        return inventory.getItem(slot).getItemMeta().getPersistentDataContainer()
                .get(new NamespacedKey(plugin, "experience"), PersistentDataType.INTEGER);
    }

    @Test
    void getxpStoresTheAmountInANamedBottle() throws Exception {
        // 550 points is exactly level 20. The request 10 5 means the 160 points of levels 0 to 10
        // plus 5, so 165, which leaves 385: level 16 with 33 points.
        type("xp 550", "/getxp 10 5");
        assertEquals(165, stored(0));
        ItemMeta meta = inventory.getItem(0).getItemMeta();
        assertEquals("\u00a7aBottle of 165 experience", meta.getDisplayName());
        assertEquals(List.of("\u00a7710 levels and 5 points"), meta.getLore());
        assertEquals(16, player.getLevel());
        assertEquals(385, total());
    }

    @Test
    void getxpRefusals() throws Exception {
        type("xp 100");
        // Wrong argument counts, non-numbers, negative values and an all-zero request all give the
        // same usage line.
        for (String line : new String[]{"/getxp", "/getxp 1 2 3", "/getxp abc", "/getxp 0", "/getxp -1 5", "/getxp 1 -5", "/getxp 0 0"})
            assertTrue(type(line).contains("Use /getxp <points> or /getxp <levels> <points>."), line);
        assertTrue(type("/getxp 101").contains("You do not have that much experience."));
        assertTrue(type("perm bottlexp.getxp false", "/getxp 5").contains("You may not use this command."));
        // Slot 0 still being the first empty one shows that no refused line handed out a bottle.
        assertEquals(0, inventory.firstEmpty());
        assertEquals(100, total());
    }

    @Test
    void fillBottleAndFullInventory() throws Exception {
        edit("fill-bottle: false", "fill-bottle: true");
        type("console bottlexp reload", "xp 100");
        assertTrue(type("/getxp 5").contains("Hold a glass bottle to fill."));
        // The stone takes slot 0, so the glass bottle lands in slot 1 and is held; filling turns
        // it into an experience bottle in place, which leaves slot 2 empty.
        type("give stone", "give glass_bottle", "hold 1", "/getxp 5");
        assertEquals(Material.EXPERIENCE_BOTTLE, inventory.getItem(1).getType());
        assertNull(inventory.getItem(2));

        // The three glass bottles go to slot 2. Filling one leaves 2 there, and the new bottle
        // stacks with the equal one in slot 1, making 2.
        type("give glass_bottle 3", "hold 2", "/getxp 5");
        assertEquals(2, inventory.getItem(2).getAmount());
        assertEquals(2, inventory.getItem(1).getAmount());

        // Stone fills every free slot, so a filled bottle split from the two glass bottles would
        // have nowhere to go, whether or not filling is on.
        type("give stone 2175");
        assertTrue(type("/getxp 5").contains("Your inventory is full."));
        edit("fill-bottle: true", "fill-bottle: false");
        assertTrue(type("console bottlexp reload", "/getxp 5").contains("Your inventory is full."));
        // Only the two bottles actually made took points (100 - 5 - 5 = 90); the full-inventory
        // refusals took none.
        assertEquals(90, total());
    }

    @Test
    void preventStackingKeepsEqualBottlesApart() throws Exception {
        type("xp 100", "/getxp 5", "/getxp 5");
        // By default, two equal 5-point bottles stack in one slot.
        assertEquals(2, inventory.getItem(0).getAmount());
        edit("prevent-stacking: false", "prevent-stacking: true");
        type("console bottlexp reload", "/getxp 5", "/getxp 5");
        // With prevent-stacking on, each new bottle takes its own slot even when the amounts are
        // equal.
        assertEquals(1, inventory.getItem(1).getAmount());
        assertEquals(1, inventory.getItem(2).getAmount());
    }

    @Test
    void bottlexpHelpAndReload() throws Exception {
        // Without bottlexp.reload, the reload argument falls back to the help, and that help
        // leaves out the reload line.
        String help = type("/bottlexp reload");
        assertTrue(help.contains("/getxp <levels> <xp>"));
        assertFalse(help.contains("/bottlexp reload"));

        edit("Use /getxp", "Try /getxp");
        // The edited usage text seen afterwards proves the file was read again; the logged warning
        // names the player who asked.
        String reload = type("perm bottlexp.reload true", "/bottlexp reload");
        assertTrue(reload.contains("Config reloaded."));
        assertTrue(reload.contains("WARNING: The config file was reloaded by Steve"));
        assertTrue(type("/getxp x").contains("Try /getxp"));
        assertTrue(type("/bottlexp").contains("/bottlexp reload"));
        // Revoking bottlexp.getxp makes /bottlexp print nothing at all.
        assertEquals("", type("perm bottlexp.getxp false", "/bottlexp"));
    }

    @Test
    void rightClickRedeemsTheBottle() throws Exception {
        type("xp 550", "/getxp 10 5");
        String click = type("click");
        assertTrue(click.contains("click: cancelled"));
        assertTrue(click.contains("You got back 165 experience (10 levels and 5 points)."));
        // Giving 165 back to level 16 with 33 points makes 550, which is exactly level 20 with no
        // progress.
        assertEquals(20, player.getLevel());
        assertEquals(0f, player.getExp());
        assertNull(inventory.getItem(0));
    }

    @Test
    void redeemUsesOneBottleAndLeavesUntaggedOnes() throws Exception {
        edit("send-redeem: true", "send-redeem: false");
        type("console bottlexp reload", "xp 100", "/getxp 5", "/getxp 5");
        assertFalse(type("click").contains("-> Steve"));
        // The two 5-point bottles stacked in slot 0; the click uses one of them and gives 5 back,
        // so 90 + 5 = 95.
        assertEquals(1, inventory.getItem(0).getAmount());
        assertEquals(95, total());

        // A plain experience bottle does not stack with the tagged one, so it lands in slot 1; the
        // click neither cancels its event nor uses it up.
        assertTrue(type("give experience_bottle", "hold 1", "click").contains("click: not cancelled"));
        assertEquals(1, inventory.getItem(1).getAmount());
    }

    @Test
    void dispenserRefusesTaggedBottles() throws Exception {
        // A bottle tagged by /getxp is refused by the dispense event, while a plain one is let
        // through.
        assertTrue(type("xp 100", "/getxp 5", "dispense").contains("dispense: refused"));
        assertTrue(type("give experience_bottle", "hold 1", "dispense").contains("dispense: dispensed"));
    }

    @Test
    void conversionsAtTheLevelBoundaries() {
        // Level starts on each side of the points where the curve changes: 352 at 16, 394 at 17,
        // 1507 at 31 and 1628 at 32.
        assertEquals(352, plugin.convertToExp(0, 16));
        assertEquals(394, plugin.convertToExp(0, 17));
        assertEquals(1507, plugin.convertToExp(0, 31));
        assertEquals(1628, plugin.convertToExp(0, 32));
        // One point below a level start shows as the level below with one point short of its span;
        // for example, 393 is level 16 with 41 of its 42 points.
        assertArrayEquals(new int[]{16, 41}, plugin.convertToDisplay(393));
        assertArrayEquals(new int[]{17, 0}, plugin.convertToDisplay(394));
        assertArrayEquals(new int[]{31, 120}, plugin.convertToDisplay(1627));
        assertArrayEquals(new int[]{32, 0}, plugin.convertToDisplay(1628));
    }
}
