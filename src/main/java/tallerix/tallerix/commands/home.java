/*
 * Handles /home for the sender's own home or, with tallerix.homeothers, another registered
 * player's home. The teleport goes to plugin.HomeMethod with the owner's UUID string, the owner's
 * name and the home name. A player already listed in plugin.teleportingPlayers is refused, so each
 * player has at most one home teleport started from here at a time.
 */
package tallerix.tallerix.commands;

import tallerix.tallerix.TalleRix;
import tallerix.tallerix.files.HomeFile;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class home implements CommandExecutor {
    TalleRix plugin;

    public home(TalleRix plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            // Either tallerix.use or the config switch turned off lets the player in; the
            // two-argument form additionally needs tallerix.homeothers.
            if(p.hasPermission("tallerix.use") || !plugin.getConfig().getBoolean("Require-Permissions-To-Use-Basic-Functionalities-of-TalleRix")){
                if(args.length == 1){
                    if(plugin.teleportingPlayers.contains(p.getName())==false) {
                        plugin.HomeMethod(p, p.getUniqueId().toString(), p.getName(), args[0]);
                    }else{
                        p.sendMessage(ChatColor.RED + "you are teleporting to a home already!");
                    }
            }else if(args.length==2){
                    if(p.hasPermission("tallerix.homeothers")) {
                        if (plugin.teleportingPlayers.contains(p.getName()) == false) {
                            // HomeFile maps each registered player name straight to that player's
                            // UUID string, so a missing key means the name was never recorded.
                            if(HomeFile.get().get(args[0])!= null) {
                                String UUID = HomeFile.get().getString(args[0]);
                                plugin.HomeMethod(p, UUID, args[0], args[1]);
                            }else{
                                p.sendMessage(ChatColor.RED + "This player doesn't Exist or hasn't been registered yet");
                            }
                        } else {
                            p.sendMessage(ChatColor.RED + "you are teleporting to a home already!");
                        }
                    }else p.sendMessage(ChatColor.RED + "Not enough permissions!");
                }else p.sendMessage(ChatColor.RED + "usage: /home <home name> or /home <Player Name> <home name>");
            }else p.sendMessage(ChatColor.RED + "not enough permissions!");
        }
        // Always true, so Bukkit never shows its own usage message.
        return true;
    }
}
