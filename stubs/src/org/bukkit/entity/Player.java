// Stand-in for a player on the server (stubs/: not the real Bukkit API). What the player is sent is
// kept in received and printed on standard output under the player's name, without colour codes.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/**
 * Unlike Bukkit, where Player is an interface, this is a plain class: messages lose their § codes
 * and are recorded, hasPermission checks only names given to addPermission and ignores operator
 * status and defaults, and teleport always succeeds.
 */
public class Player implements CommandSender {
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final UUID uuid;
    private final Set<String> permissions = new HashSet<>();
    private final Spigot spigot = new Spigot();
    private Location location;

    /** A player of an offline-mode server: the UUID follows from the name alone. */
    public Player(String name, Location location) {
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        show(message);
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location;
        System.out.println(name + " is at " + location);
        return true;
    }

    public Spigot spigot() {
        return spigot;
    }

    private void show(String line) {
        line = line.replaceAll("\u00a7.", "");
        received.add(line);
        System.out.println("[" + name + "] " + line);
    }

    public class Spigot {
        public void sendMessage(BaseComponent component) {
            ClickEvent click = component.getClickEvent();
            show(component.toPlainText() + (click == null ? "" : " (click: " + click.getValue() + ")"));
        }

        public void sendMessage(ChatMessageType type, BaseComponent component) {
            show("(" + type + ") " + component.toPlainText());
        }
    }
}
