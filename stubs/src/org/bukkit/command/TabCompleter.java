// Stand-in for the tab completion of a plug-in command (stubs/: not the real Bukkit API).
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
