/* Stand-in for the Minecraft server (not the real one): loads plug-in jars as a server does, lets
   one player join and plays that player from typed lines, printing what is sent to the player and
   to the console. */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final File root;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Player player;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println("-> CONSOLE: " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };

    /** root: the folder that holds plugins/<name>/; out: where the server prints. */
    public Server(File root, PrintStream out) {
        this.root = root;
        this.out = out;
        this.player = new Player("Steve", out, permissionDefaults);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        for (String jar : args)
            server.load(new URLClassLoader(new URL[]{new File(jar).toURI().toURL()}, Server.class.getClassLoader()));
        System.out.println("[Server] Steve joined. Type /<command> [args], console <command> [args], xp <points>,"
                + " give <material> [amount], hold <slot>, perm <node> true|false, pickup, click, dispense, inv or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.run(line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }

    public Player getPlayer() {
        return player;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    private static Map<?, ?> map(Object value) {
        return value instanceof Map ? (Map<?, ?>) value : Map.of();
    }

    /** Loads a plug-in as a server does: its plugin.yml, its main class, then onEnable. */
    public JavaPlugin load(ClassLoader loader) throws Exception {
        Map<?, ?> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> own = new HashMap<>();
        for (Object command : map(description.get("commands")).keySet())
            own.put((String) command, new PluginCommand());
        // A command of the same name from a plug-in loaded earlier is replaced here, whereas
        // Bukkit keeps the first one under the plain name and reaches the later one through its
        // plug-in prefix.
        commands.putAll(own);
        map(description.get("permissions")).forEach((node, value) ->
                permissionDefaults.put((String) node, String.valueOf(map(value).get("default"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(root, "plugins/" + name), loader, own, logger(name));
        // An exception from onEnable escapes load here and the plug-in is not added to the list,
        // whereas Bukkit catches it, logs an error and keeps running.
        plugin.onEnable();
        plugins.add(plugin);
        out.println("[Server] Enabled " + name);
        return plugin;
    }

    private Logger logger(String name) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                out.println("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        return logger;
    }

    /** Plays one typed line. */
    public void run(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        PlayerInventory inventory = player.getInventory();
        ItemStack held = inventory.getItem(inventory.getHeldItemSlot());
        switch (line.startsWith("/") ? "/" : words[0]) {
            case "/" -> command(player, line.substring(1));
            case "console" -> command(console, line.trim().substring("console".length()));
            case "xp" -> player.giveExp(Integer.parseInt(words[1]));
            case "give" -> inventory.addItem(new ItemStack(Material.valueOf(words[1].toUpperCase(Locale.ROOT)),
                    words.length > 2 ? Integer.parseInt(words[2]) : 1));
            case "hold" -> inventory.setHeldItemSlot(Integer.parseInt(words[1]));
            case "perm" -> player.setPermission(words[1], Boolean.parseBoolean(words[2]));
            case "pickup" -> player.getWorld().getItems().removeIf(item -> {
                if (item.getPickupDelay() == 0)
                    inventory.addItem(item.getItemStack());
                return item.getPickupDelay() == 0;
            });
            case "click" -> out.println("[Server] click: " + (call(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, held))
                    ? "cancelled" : "not cancelled"));
            case "dispense" -> out.println("[Server] dispense: " + (held == null ? "nothing held"
                    : call(new BlockDispenseEvent(held)) ? "refused" : "dispensed"));
            case "inv" -> {
                out.println("[Server] level " + player.getLevel() + ", progress " + player.getExp());
                for (int i = 0; i < inventory.getSize(); i++)
                    if (inventory.getItem(i) != null)
                        out.println("[Server] slot " + i + ": " + inventory.getItem(i));
            }
            default -> out.println("[Server] Unknown line: " + line);
        }
    }

    private boolean call(Event event) throws Exception {
        pluginManager.callEvent(event);
        return event.isCancelled();
    }

    private void command(CommandSender sender, String text) {
        String[] words = text.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase(Locale.ROOT));
        if (command == null)
            out.println("[Server] Unknown command: " + words[0]);
        else
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    /** Disables every plug-in. */
    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
            out.println("[Server] Disabled " + plugin.getName());
        }
    }
}
