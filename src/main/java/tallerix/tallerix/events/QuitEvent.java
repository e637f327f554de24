package tallerix.tallerix.events;

import tallerix.tallerix.TalleRix;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Cancels the pending home teleport of a player who quits.
 */
public class QuitEvent implements Listener {
    TalleRix plugin;

    public QuitEvent(TalleRix plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e){
        plugin.cancelTeleport(e.getPlayer().getName());
    }
}
