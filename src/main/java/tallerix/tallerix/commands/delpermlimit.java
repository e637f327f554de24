/*
 * Removes one registered limit permission and renumbers the rest so perm1..permN stay without
 * gaps. It caches the limits in plugin.limitLinker and clears every perm and limit key, then
 * saves. It then writes the remaining entries back in their old order with permCount lowered by
 * one, and saves again.
 */
package tallerix.tallerix.commands;

import tallerix.tallerix.TalleRix;
import tallerix.tallerix.files.HomeFile;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class delpermlimit implements CommandExecutor {
    TalleRix plugin;

    public delpermlimit(TalleRix plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;
            if(p.hasPermission("tallerix.delpermlimit")){
                if(args.length == 1){
                    ArrayList<String> permNames = new ArrayList<>();
                    // permNames holds the names without the "tallerix." prefix, in perm1..permN
                    // order, and args[0] is matched against that form.
                    for (int i = 0; i < HomeFile.get().getInt("permCount"); i++) {
                        permNames.add(HomeFile.get().getString("perm"+(i+1)).replaceAll("tallerix.", ""));
                    }
                    // args[0] must match a short name exactly, without the prefix and with
                    // matching case.
                    if(permNames.contains(args[0])){
                        int index = 0;
                        for (int i = 0; i < permNames.size(); i++) {
                            if(!HomeFile.get().getString("perm"+(i+1)).equalsIgnoreCase(args[0])){
                                // Limits are copied into limitLinker first because the loop below
                                // deletes their keys before the entries are rewritten.
                                plugin.limitLinker.put(permNames.get(index), HomeFile.get().getInt("tallerix."+permNames.get(index)+"Limit"));
                                index +=1;
                            }
                        }
                        // This uses the old permCount, so every existing perm key and its matching
                        // limit key is cleared.
                        for (int i = 0; i < HomeFile.get().getInt("permCount"); i++) {
                            HomeFile.get().set("perm"+(i+1), null);
                            HomeFile.get().set("tallerix."+permNames.get(i)+"Limit", null);
                        }
                        HomeFile.save();
                        // Example: with vip, mvp and god registered and args[0] "mvp", permNames
                        // becomes vip, god and permCount goes from 3 to 2. Then perm1 and perm2
                        // are rewritten as tallerix.vip and tallerix.god with their cached limits.
                        permNames.remove(args[0]);
                        HomeFile.get().set("permCount", HomeFile.get().getInt("permCount")-1);
                        for (int i = 0; i < HomeFile.get().getInt("permCount"); i++) {
                            HomeFile.get().set("perm"+(i+1), "tallerix."+permNames.get(i));
                            HomeFile.get().set("tallerix."+permNames.get(i)+"Limit", plugin.limitLinker.get(permNames.get(i)));
                        }
                        HomeFile.save();
                        p.sendMessage(ChatColor.GREEN + "permission deleted successfully");
                    }else p.sendMessage(ChatColor.RED + "this permission does not exist");
                }else p.sendMessage(ChatColor.RED + "correct usage: /delpermlimit <permission name>");
            }else p.sendMessage(ChatColor.RED + "not enough permissions!");
        }
        return true;
    }
}
