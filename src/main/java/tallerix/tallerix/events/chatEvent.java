package tallerix.tallerix.events;

import tallerix.tallerix.TalleRix;
import tallerix.tallerix.files.HomeFile;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Takes the yes or no that /sethome asks for when a home name is taken; the reply is not shown in
 * chat.
 */
public class chatEvent implements Listener {
    TalleRix plugin;

    public chatEvent(TalleRix plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onChat(AsyncPlayerChatEvent e){
        Player p = e.getPlayer();
        if(plugin.replyPlayers.contains(p.getName())){
            e.setCancelled(true);
            String home = plugin.argsLinker.get(p.getName());
            if(e.getMessage().equalsIgnoreCase("yes")){
                // The same keys and block position that sethome writes.
                HomeFile.get().set(p.getUniqueId() + home + "X", p.getLocation().getBlockX());
                HomeFile.get().set(p.getUniqueId() + home + "Y", p.getLocation().getBlockY());
                HomeFile.get().set(p.getUniqueId() + home + "Z", p.getLocation().getBlockZ());
                HomeFile.get().set(p.getUniqueId() + home + "WORLD", p.getWorld().getName());
                HomeFile.save();
                p.sendMessage(plugin.homeAddMessage);
            }else p.sendMessage(ChatColor.RED + "the home's location was not updated");
            plugin.replyPlayers.remove(p.getName());
            plugin.argsLinker.remove(p.getName());
        }
    }
}
