package tallerix.tallerix.commands;

import tallerix.tallerix.TalleRix;
import tallerix.tallerix.files.HomeFile;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /permlimit <name> <limit> registers "tallerix.<name>" as a limit permission with the given home
 * limit.
 */
public class permLimitCMD implements CommandExecutor {
    TalleRix plugin;

    public permLimitCMD(TalleRix plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            if(p.hasPermission("tallerix.permlimit")){
                if(args.length == 2){
                    //the limit has to be a whole number that fits in an int
                    Integer limitValue = null;
                    try {
                        // Text that is not an integer or is out of int range throws. For example,
                        // "10" gives 10 and "3000000000" is rejected; negative values are
                        // accepted.
                        limitValue = Integer.valueOf(args[1]);
                    } catch (NumberFormatException e) {
                        limitValue = null;
                    }
                    if (limitValue != null) {
                        // permCount is raised first, so the new entry lands at perm(permCount).
                        // For example, a count of 2 becomes 3 and perm3 is written.
                        HomeFile.get().set("permCount", HomeFile.get().getInt("permCount")+1);
                        HomeFile.save();

                        HomeFile.get().set("perm"+HomeFile.get().getInt("permCount"), "tallerix."+args[0]);
                        // The limit key is the full permission name plus "Limit", for example
                        // "tallerix.vipLimit".
                        HomeFile.get().set("tallerix."+args[0]+"Limit", limitValue);

                        HomeFile.save();
                        p.sendMessage(ChatColor.GREEN + "Permissions updated successfully!");
                        }else p.sendMessage(ChatColor.RED + args[1]+" is not a valid number");
                    }else p.sendMessage(ChatColor.RED + "correct usage: /permlimit <name of the permission> <limit of the permission>");
            }else p.sendMessage(ChatColor.RED + "not enough permissions!");
        }
        return true;
    }
}
