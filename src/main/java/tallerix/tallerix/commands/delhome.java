/*
 * Handles /delhome for the sender's own home or, with tallerix.deleteothers, another player's
 * home, and passes the deletion to plugin.delHome. Both forms first need tallerix.delete unless
 * the config switch for basic permissions is turned off.
 */
package tallerix.tallerix.commands;

import tallerix.tallerix.TalleRix;
import tallerix.tallerix.files.HomeFile;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class delhome implements CommandExecutor {
    TalleRix plugin;

    public delhome(TalleRix plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            if(p.hasPermission("tallerix.delete") || !plugin.getConfig().getBoolean("Require-Permissions-To-Use-Basic-Functionalities-of-TalleRix")){
                if(args.length == 1){
                    // A home counts as existing when its X key, made of the UUID, the home name
                    // and "X", is present; sethome writes that key together with the other
                    // coordinates.
                    if(HomeFile.get().get(p.getUniqueId()+args[0]+"X")!=null){

                        plugin.delHome(p, "", p.getName(), args[0]);

                    }else{
                        p.sendMessage(ChatColor.RED + "this home does not exist!");
                    }
                }else if(args.length == 2){
                    // The two-argument form checks no existence here; args[0] is the target
                    // player's name and args[1] is the home name.
                    if(p.hasPermission("tallerix.deleteothers")){
                        plugin.delHome(p, " ", args[0], args[1]);
                    }else p.sendMessage(ChatColor.RED + "Not enough Permissions!");
                }else p.sendMessage(ChatColor.RED + "usage: /delhome <home name> or /delhome <Player name> <home name>");
            }else p.sendMessage(ChatColor.RED + "not enough permissions!");
        }
        // Returning true stops Bukkit from printing the command's usage text, and console senders
        // get no reply at all.
        return true;
    }
}
