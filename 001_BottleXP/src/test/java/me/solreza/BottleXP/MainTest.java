/*
 * Each test builds a new server in a temporary folder, loads the plug-in from the test class path
 * and plays the one player with typed lines. Everything those lines print is captured in one
 * buffer. The tests check that /getxp takes points and drops a bottle, and that a right click
 * turns a held bottle back into points while leaving other items alone. They also check that
 * refused commands change nothing, and that getPlayerExp matches the player's points on each level
 * curve.
 */
package me.solreza.BottleXP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays part 001 in the stand-in server, loaded from its plugin.yml and Main. */
class MainTest {
    @TempDir
    File root;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private Player player;

    @BeforeEach
    void start() throws Exception {
        // Messages to the player and server lines both go into out, so type can read everything a
        // line caused.
        server = new Server(root, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
        player = server.getPlayer();
    }

    private String type(String... lines) throws Exception {
        // Resetting first means the returned text holds only what these lines printed, not the
        // setup before them.
        out.reset();
        for (String line : lines)
            server.run(line);
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void getxpTakesTheAmountAndDropsABottle() throws Exception {
        // 160 points from zero is exactly level 10 with no progress (7 + 9 + ... + 25), so taking
        // all 160 must leave zero.
        type("xp 160", "/getxp 160");
        assertEquals(0, Main.getPlayerExp(player));
        Item dropped = player.getWorld().getItems().get(0);
        // A dropped Item starts with a delay of 10, so 0 shows the command cleared it; the pickup
        // line only collects items whose delay is 0.
        assertEquals(0, dropped.getPickupDelay());
        assertEquals(Material.POTION, dropped.getItemStack().getType());
        ItemMeta meta = dropped.getItemStack().getItemMeta();
        assertEquals("\u00a7fXP Bottle", meta.getDisplayName());
        assertEquals(List.of("\u00a7rBottiglia da 160 xp"), meta.getLore());
    }

    @Test
    void rightClickRedeemsTheBottleAndLeavesOtherItems() throws Exception {
        // pickup moves the dropped 30-point bottle into the empty slot 0, and hold 0 makes it the
        // item that click uses.
        type("xp 160", "/getxp 30", "pickup", "hold 0");
        assertEquals(130, Main.getPlayerExp(player));
        assertTrue(type("click").contains("click: cancelled"));
        assertEquals(10, player.getLevel());
        assertEquals(0f, player.getExp());
        assertNull(player.getInventory().getItem(0));

        // Slot 0 is empty after the redeem, so the stone goes there and is the held item for this
        // click.
        assertTrue(type("give stone", "click").contains("click: not cancelled"));
        assertNotNull(player.getInventory().getItem(0));
        assertEquals(160, Main.getPlayerExp(player));
    }

    @Test
    void getxpRefusalsTakeNothing() throws Exception {
        type("xp 160");
        assertEquals("-> Steve: [BottleXP] Uso: /getxp <valore>", type("/getxp").trim());
        assertTrue(type("/getxp 0").contains("Non puoi scegliere un numero sotto 0"));
        assertTrue(type("/getxp 161").contains("Non hai abbastanza punti xp."));
        assertTrue(type("/getxp abc").contains("\"abc\" non \u00e8 un numero valido."));
        PrintStream console = System.out;
        // The console refusal is expected on System.out rather than through the console sender, so
        // System.out is pointed at the same buffer; finally restores it even if the assertion
        // fails.
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            assertEquals("[BottleXP] You can not do it from console!", type("console getxp 5").trim());
        } finally {
            System.setOut(console);
        }
        assertEquals(160, Main.getPlayerExp(player));
        assertTrue(player.getWorld().getItems().isEmpty());
    }

    @Test
    void playerExpCountsLevelsAndProgressOnEachCurve() throws Exception {
        int given = 0;
        // The targets sit at curve edges: 7 is level 1, 352 is level 16, 393 is one point short of
        // 17, 1508 is one past level 31 (1507), and 2000 is level 34 with 103 points.
        for (int total : new int[]{7, 352, 393, 1508, 2000}) {
            // xp adds to what was given before, so only the difference to the next target is
            // typed.
            type("xp " + (total - given));
            given = total;
            assertEquals(total, Main.getPlayerExp(player));
        }
    }
}
