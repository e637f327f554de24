/*
 * Saves the player's current block position and world under a new home name, after checking that
 * the name is free and the home limit allows another home. The limit is chosen as in /homes: the
 * last held permission in perm1..permN order, else the config home-limit. Coordinates, HOMELIST
 * and Count are written together and saved once. For an existing name, the player is instead asked
 * in chat whether to update it.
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

public class sethome implements CommandExecutor {
    TalleRix plugin;

    public sethome(TalleRix plugin){
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            if(p.hasPermission("tallerix.set") || !plugin.getConfig().getBoolean("Require-Permissions-To-Use-Basic-Functionalities-of-TalleRix")){

                if(args.length == 1){
                    int limit = 0;
                    // The X key alone decides whether the home name is already taken for this
                    // player.
                    if((HomeFile.get().get(p.getUniqueId() + args[0] + "X")==null)){

                        ArrayList<String> perms = new ArrayList<>();


                        for (int i = 0; i < HomeFile.get().getInt("permCount"); i++) {
                            perms.add(HomeFile.get().getString("perm" +(i+1)));
                        }

                        int index =0;

                        // Example: with perm1 "tallerix.vip" and perm2 "tallerix.mvp" and only vip
                        // held, index ends at 1 and the limit is read from "tallerix.vipLimit".
                        for (int i = 0; i < perms.size(); i++) {
                            if(p.hasPermission(perms.get(i))){
                                index = i+1;
                            }
                        }


                        if(index!=0) {
                            limit = HomeFile.get().getInt(perms.get(index - 1)+"Limit");
                        }else limit = plugin.getConfig().getInt("home-limit");

                        // The limit counts as reached when Count is at or above it (a lowered
                        // limit) and it is at least 1. A limit of 0 or below means unlimited.
                        if (HomeFile.get().getInt(p.getUniqueId() + "Count") >= limit && limit>=1){

                            p.sendMessage(ChatColor.RED+"you have reached the home limit!");
                        }else {

                            // Block coordinates are integers, so the stored home is the block the
                            // player stands in, not the exact position.
                            HomeFile.get().set(p.getUniqueId() + args[0] + "X", p.getLocation().getBlockX());
                            HomeFile.get().set(p.getUniqueId() + args[0] + "Y", p.getLocation().getBlockY());
                            HomeFile.get().set(p.getUniqueId() + args[0] + "Z", p.getLocation().getBlockZ());
                            HomeFile.get().set(p.getUniqueId() + args[0] + "WORLD", p.getWorld().getName());


                            // Both branches read the current HOMELIST from HomeFile, append the
                            // new name and store it back, so the list keeps names in the order
                            // they were set.
                            if(plugin.getConfig().getList(p.getUniqueId() + "HOMELIST")!=null) {

                                ArrayList<String> list = (ArrayList<String>) HomeFile.get().getStringList(p.getUniqueId().toString() + "HOMELIST");
                                list.add(args[0]);
                                HomeFile.get().set(p.getUniqueId() + "HOMELIST", list);

                            }else {

                                ArrayList<String> list = (ArrayList<String>) HomeFile.get().getStringList(p.getUniqueId().toString() + "HOMELIST");
                                list.add(args[0]);
                                HomeFile.get().set(p.getUniqueId() + "HOMELIST", null);
                                HomeFile.get().set(p.getUniqueId() + "HOMELIST", list);
                            }


                            // Count starts at 1 for a first home and otherwise grows by one, in
                            // step with the append to HOMELIST above.
                            if (HomeFile.get().get(p.getUniqueId() + "Count") != null) {

                                HomeFile.get().set(p.getUniqueId() + "Count", HomeFile.get().getInt(p.getUniqueId().toString() + "Count") + 1);

                            } else HomeFile.get().set(p.getUniqueId() + "Count", 1);

                            HomeFile.save(); //save the file
                            p.sendMessage(plugin.homeAddMessage); //send the home added message to the player

                        }

                    }else {

                        p.sendMessage(ChatColor.RED + "this home already exists, you want to update this home's location?");
                        p.sendMessage(ChatColor.GREEN + "reply yes or no in chat");

                        // The player's name is queued in replyPlayers and paired with the home
                        // name in argsLinker, both keyed by player name, so a later yes or no
                        // reply can be tied to this home.
                        plugin.replyPlayers.add(p.getName());
                        plugin.argsLinker.put(p.getName(), args[0]);
                    }
                }else p.sendMessage(ChatColor.RED + "usage: /sethome <home name>");
            }else p.sendMessage(ChatColor.RED + "not enough permissions!");
        }
        return true;
    }
}
