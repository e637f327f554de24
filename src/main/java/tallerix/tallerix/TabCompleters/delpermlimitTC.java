/*
 * Suggests the short names of every registered limit permission for the first argument of
 * /delpermlimit. The names are read from perm1..permN in HomeFile, with N taken from permCount.
 * Non-players, senders without tallerix.delpermlimit and later arguments get null, which leaves
 * completion to Bukkit's default.
 */
package tallerix.tallerix.TabCompleters;

import tallerix.tallerix.files.HomeFile;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

public class delpermlimitTC implements TabCompleter {

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        if(!(sender instanceof Player)) return null;
        Player p = (Player) sender;

        if(args.length == 1) {
            if(p.hasPermission("tallerix.delpermlimit")) {
                ArrayList<String> list = new ArrayList<>();

                for (int i = 0; i < HomeFile.get().getInt("permCount"); i++) {
                    // The "tallerix." prefix is dropped so the suggestions match the form that
                    // /delpermlimit compares against.
                    list.add(HomeFile.get().getString("perm"+(i+1)).replaceAll("tallerix.", ""));
                }

                // With permCount at 0 the loop adds nothing, so null is returned instead of an
                // empty list.
                if(!list.isEmpty()){
                    if(list!=null) return list;
                }
            }
        }

        return null;
    }
}
