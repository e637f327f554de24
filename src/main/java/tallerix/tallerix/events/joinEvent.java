package tallerix.tallerix.events;

import tallerix.tallerix.TalleRix;
import tallerix.tallerix.files.HomeFile;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

/**
 * Registers a joining player's name with their UUID, as onEnable does for the players already
 * online, then trims their homes to their current limit through plugin.DHA.
 */
public class joinEvent implements Listener {
    TalleRix plugin;

    public joinEvent(TalleRix plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e){
        Player p = e.getPlayer();
        // /home <player> <home>, /delhome and delHome look the player up by this entry.
        HomeFile.get().set(p.getName(), p.getUniqueId().toString());
        HomeFile.save();
        plugin.DHA(p);
    }
}
