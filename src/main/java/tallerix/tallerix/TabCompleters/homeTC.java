package tallerix.tallerix.TabCompleters;

import tallerix.tallerix.files.HomeFile;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Suggests completions for /home: for the first argument, the sender's home names plus online
 * player names; for the second, the named player's homes.
 */
public class homeTC implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // The console and other senders have no homes; null gives them the default completion.
        if(!(sender instanceof Player)) return null;
        //get player that sent the tab command
        Player p = (Player) sender;

        //check how many arguments the player typed, one or two arguments.

        //if the player typed one argument, check if he has the permission to use the home command
        if(args.length==1){
            // The first argument may be a home name or a player name, so both sets are offered
            // together.
            if(p.hasPermission("tallerix.use")) { //if he has, then show him his homes names and the names of the online players

                ArrayList<String> list = (ArrayList<String>) HomeFile.get().getStringList(p.getUniqueId().toString() +"HOMELIST"); //get player's homes stringlist

                for (Player pl: Bukkit.getOnlinePlayers()) { //add the names of all online players to the list.
                    list.add(pl.getName());
                }

                if(!list.isEmpty()){ //if the list isn't empty or null, then show it in tab completion list
                    if(list!=null) return list; //make tab completion list the player's homes list
                }
            }
        }


        //if the player typed briefly "/home name" Then give suggestions
        else if(args.length==2) {
            // The permission is checked before the file lookup, so players without it get no
            // suggestions for other players' homes.
            if(p.hasPermission("tallerix.homeothers")) {
                // The player-name key holds that player's UUID string; an unknown name gives null.
                if(HomeFile.get().get(args[0])!=null) { //check if a player with such name exists in the file
                    String UUID = HomeFile.get().getString(args[0]); //in order to easily get player homes lists, we will get his UUID using his name in the file, and then get his home list using the UUID
                    ArrayList<String> list = (ArrayList<String>) HomeFile.get().getStringList(UUID + "HOMELIST"); //get the player's homes list using his UUID

                    //we now have to check if the list is not empty

                    if (!list.isEmpty()) { //if its not empty show the list to player
                        if (list != null) return list;
                    }
                }
            }
        }
        // Returning null lets Bukkit fall back to its default completion.
        return null;
    }
}
