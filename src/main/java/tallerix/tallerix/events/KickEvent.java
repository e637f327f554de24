package tallerix.tallerix.events;

import tallerix.tallerix.TalleRix;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerKickEvent;

/**
 * Cancels the pending home teleport of a player who is kicked.
 */
public class KickEvent implements Listener {
    TalleRix plugin;

    public KickEvent(TalleRix plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onKick(PlayerKickEvent e){
        plugin.cancelTeleport(e.getPlayer().getName());
    }
}
