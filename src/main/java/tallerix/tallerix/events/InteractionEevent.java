/*
 * Each interaction is passed to plugin.cancelTeleport by player name. The action-bar notice goes
 * out only when that call returns true, so an interaction with nothing pending sends nothing.
 */
package tallerix.tallerix.events;

import tallerix.tallerix.TalleRix;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * Cancels the pending home teleport of a player who interacts, as /hstop does.
 */
public class InteractionEevent implements Listener {
    TalleRix plugin;

    public InteractionEevent(TalleRix plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e){
        Player p = e.getPlayer();
        if(plugin.cancelTeleport(p.getName())){
            // The text is read from the plugin at each event rather than copied when the listener
            // is built.
            p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(plugin.teleportationCancelledMessage));
        }
    }
}
