// Stand-in for a command that plugin.yml names (stubs/: not the real Bukkit API): it runs the
// executor and tab completer that the plug-in sets.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class Command {
    private final String usage;
    private final Plugin plugin;
    private CommandExecutor executor;
    private TabCompleter completer;

    public Command(String usage, Plugin plugin) {
        this.usage = usage;
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    /** Runs the command; the sender gets its usage when the executor returns false. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '/" + label + "': " + plugin.getName() + " is disabled");
        } else if (!executor.onCommand(sender, this, label, args)) {
            sender.sendMessage(usage);
        }
    }

    /** The completer's suggestions, or null when there is none. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
    }
}
