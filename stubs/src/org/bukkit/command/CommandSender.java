// Stand-in for whoever sends a command (stubs/: not the real Bukkit API).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
}
