// Stand-in for the Minecraft server (stubs/: not the real server). It loads plug-in jars, keeps
// the players with their permissions and the worlds, runs the scheduler, fires the players' events
// and takes console lines from standard input, one action to a line (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
    private final File folder;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<Player> online = new ArrayList<>();
    private final CommandSender console = System.out::println;
    private final Vault vault;

    /** A server in the given folder; with Vault, the plug-in Vault and its economy are there. */
    public Server(File folder, boolean withVault) {
        this.folder = folder;
        Bukkit.server = this;
        vault = withVault ? new Vault(new File(folder, "plugins/Vault")) : null;
        if (withVault) {
            pluginManager.addPlugin(vault);
            servicesManager.register(Economy.class, vault);
        }
    }

    /** Starts a server in this folder with the plug-in jars named, with Vault when "vault" is named too. */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Server server = new Server(new File("."), Arrays.asList(args).contains("vault"));
        for (String arg : args) {
            if (arg.endsWith(".jar")) {
                server.load(new File(arg));
            }
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            try {
                server.console(line);
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
        }
        server.stop();
    }

    /** Loads the plug-in in the jar (or classes folder) and enables it. */
    public JavaPlugin load(File jar) throws IOException, ReflectiveOperationException {
        JavaPlugin plugin = JavaPlugin.load(jar, new File(folder, "plugins"));
        pluginManager.addPlugin(plugin);
        pluginManager.enablePlugin(plugin);
        return plugin;
    }

    public void stop() {
        pluginManager.getPlugins().forEach(pluginManager::disablePlugin);
    }

    /** Carries out one console line, such as "join Steve", "Steve /sethome base" or "wait 3". */
    public void console(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> {
                Player player = player(words[1]);
                if (!online.contains(player)) {
                    online.add(player);
                    System.out.println(player.getName() + " joined the game");
                    pluginManager.callEvent(new PlayerJoinEvent(player));
                }
            }
            case "quit" -> leave(online(words[1]), PlayerQuitEvent::new);
            case "kick" -> leave(online(words[1]), PlayerKickEvent::new);
            case "perm" -> player(words[1]).addPermission(words[2]);
            case "move" -> player(words[1]).teleport(new Location(getWorld(words[2]),
                    Double.parseDouble(words[3]), Double.parseDouble(words[4]), Double.parseDouble(words[5])));
            case "interact" -> pluginManager.callEvent(new PlayerInteractEvent(online(words[1])));
            case "tab" -> System.out.println("[" + words[1] + "] tab: " + String.join(", ", tab(words[1].equals("console") ? console : online(words[1]), line.substring(line.indexOf('/') + 1))));
            case "wait" -> scheduler.advance(Long.parseLong(words[1]) * 20);
            case "balance" -> {
                if (vault == null) {
                    throw new IllegalArgumentException("The server runs without Vault");
                }
                if (words.length > 2) {
                    vault.setBalance(words[1], Double.parseDouble(words[2]));
                }
                System.out.println(words[1] + " has " + vault.getBalance(words[1]));
            }
            default -> {
                Player player = online(words[0]);
                String text = line.trim().substring(words[0].length()).trim();
                if (text.startsWith("/")) {
                    dispatch(player, text.substring(1));
                } else {
                    chat(player, text);
                }
            }
        }
    }

    /** Runs a command line typed without its slash, such as "home base". */
    public void dispatch(Player player, String text) {
        String[] words = text.trim().split(" +");
        Command command = command(words[0]);
        if (command == null) {
            player.sendMessage("Unknown command: /" + words[0]);
        } else {
            command.execute(player, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** The suggestions for the last word of a command line typed without its slash, such as "home b". */
    public List<String> tab(CommandSender sender, String text) {
        String[] words = text.split(" ", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        Command command = command(words[0]);
        List<String> suggestions = command == null ? null : command.tabComplete(sender, words[0], args);
        if (suggestions == null) {
            suggestions = online.stream().map(Player::getName).toList();
        }
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        return suggestions.stream().filter(suggestion -> suggestion.toLowerCase().startsWith(last)).toList();
    }

    /**
     * This stub fires the chat event on the calling thread, whereas a real server usually fires
     * AsyncPlayerChatEvent off the main thread.
     */
    private void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            online.forEach(receiver -> receiver.sendMessage("<" + player.getName() + "> " + message));
        }
    }

    private void leave(Player player, Function<Player, PlayerEvent> event) {
        pluginManager.callEvent(event.apply(player));
        online.remove(player);
        System.out.println(player.getName() + " left the game");
    }

    private Command command(String name) {
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (plugin instanceof JavaPlugin javaPlugin && javaPlugin.getCommand(name) != null) {
                return javaPlugin.getCommand(name);
            }
        }
        return null;
    }

    /** The player of that name, online or not; one who never joined is made at the spawn. */
    public Player player(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, new Location(getWorld("world"), 0, 64, 0)));
    }

    private Player online(String name) {
        Player player = players.get(name);
        if (player == null || !online.contains(player)) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    /**
     * This stub returns the live list that join and quit change, whereas Bukkit's server hands out
     * an unmodifiable view.
     */
    public Collection<Player> getOnlinePlayers() {
        return online;
    }

    public World getWorld(String name) {
        // This stub creates a world for any unknown name, unlike Bukkit's getWorld, which returns
        // null for a world that is not loaded.
        return worlds.computeIfAbsent(name, World::new);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }
}
