/*
 * Lets a player cancel their own pending teleport. plugin.cancelTeleport is asked by player name,
 * and its boolean answer picks the reply. Like the other basic commands, it needs tallerix.use
 * unless the config switch is off.
 */
package tallerix.tallerix.commands;

import tallerix.tallerix.TalleRix;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class hStop implements CommandExecutor {
    TalleRix plugin;

    public hStop(TalleRix plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            if(p.hasPermission("tallerix.use") || !plugin.getConfig().getBoolean("Require-Permissions-To-Use-Basic-Functionalities-of-TalleRix")){
                // A true result means a teleport was pending and is now cancelled; the
                // confirmation then shows in the action bar rather than in chat.
                if(plugin.cancelTeleport(p.getName())){
                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(plugin.teleportationCancelledMessage));
                }else p.sendMessage(ChatColor.RED + "you have no pending teleportations!");
            }else p.sendMessage(ChatColor.RED + "not enough permissions!");

        }
        return true;
    }
}
