/*
 * Lists the sender's homes in chat as clickable lines, each running /home with that home's name,
 * after stating the home limit that applies. The limit comes from the last registered limit
 * permission, in perm1..permN order, that the player holds. When none is held, it comes from the
 * config home-limit.
 */
package tallerix.tallerix.commands;

import tallerix.tallerix.TalleRix;
import tallerix.tallerix.files.HomeFile;

import java.util.ArrayList;

import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class homesCMD implements CommandExecutor {
    TalleRix plugin;

    public homesCMD(TalleRix plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            Player p = (Player) sender;

            // Only the bare command is handled; any arguments produce no reply at all.
            if(args.length==0){
                // This command checks "homes.use", not a tallerix.* node.
                if(p.hasPermission("homes.use") || !plugin.getConfig().getBoolean("Require-Permissions-To-Use-Basic-Functionalities-of-TalleRix")) {
                    // The Count key is the marker that the player has set at least one home.
                    if(HomeFile.get().get(p.getUniqueId() + "Count")!=null) {


                    ArrayList<String> list = new ArrayList<>();

                    int index = 0;

                    if(HomeFile.get().getInt("permCount")>0) {

                        for (int i = 0; i < HomeFile.get().getInt("permCount"); i++) {
                            list.add(HomeFile.get().getString("perm" + (i + 1)));
                        }

                        // The loop keeps overwriting index, so the last matching permission wins
                        // rather than the largest limit. For example, holding perm1 (limit 10) and
                        // perm3 (limit 2) gives index 3 and a limit of 2. index is one-based so
                        // that 0 can mean none held.
                        for (int i = 0; i < list.size(); i++) {
                            if (p.hasPermission(list.get(i))) {
                                index = i + 1;
                            }
                        }
                    }
                    int limit;
                    if (index != 0) {
                        // The limit key is the full permission name plus "Limit", for example
                        // "tallerix.vipLimit".
                        limit = HomeFile.get().getInt(list.get(index - 1) + "Limit");
                    } else limit = plugin.getConfig().getInt("home-limit");

                            // A limit of 0 or below is shown as unlimited; the two branches differ
                            // only in that header line.
                            if (limit > 0) {
                                p.sendMessage(ChatColor.GREEN + "Home Limit: " + ChatColor.BLUE + limit);
                                p.sendMessage(ChatColor.BLUE + "Click on the messages to teleport to the homes!");
                                ArrayList<String> homelist = (ArrayList<String>) HomeFile.get().getStringList(p.getUniqueId() + "HOMELIST");
                                // The loop runs Count times and indexes HOMELIST, so it needs the
                                // list to hold at least Count names, which sethome keeps by
                                // updating both together.
                                for (int i = 0; i < HomeFile.get().getInt(p.getUniqueId() + "Count"); i++) {
                                    TextComponent message = new TextComponent(ChatColor.AQUA + "Home " + (i + 1) + ":" + ChatColor.YELLOW + " " + homelist.get(i));
                                    message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click here to teleport to this home").color(net.md_5.bungee.api.ChatColor.BLUE).create()));
                                    // RUN_COMMAND makes the client send "/home <name>" as the
                                    // player, so a click goes through the same checks as a typed
                                    // command.
                                    message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/home " + homelist.get(i)));
                                    p.spigot().sendMessage(message);
                                }
                            } else {
                                p.sendMessage(ChatColor.GREEN + "Home Limit" + ChatColor.BLUE + " unlimited");
                                p.sendMessage(ChatColor.BLUE + "Click on the messages to teleport to the homes!");
                                ArrayList<String> homelist = (ArrayList<String>) HomeFile.get().getStringList(p.getUniqueId() + "HOMELIST");
                                for (int i = 0; i < HomeFile.get().getInt(p.getUniqueId() + "Count"); i++) {
                                    TextComponent message = new TextComponent(ChatColor.AQUA + "Home " + (i + 1) + ":" + ChatColor.YELLOW + " " + homelist.get(i));
                                    message.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder("Click here to teleport to this home").color(net.md_5.bungee.api.ChatColor.BLUE).create()));
                                    message.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/home " + homelist.get(i)));
                                    p.spigot().sendMessage(message);
                                }
                            }
                }else p.sendMessage(ChatColor.RED + "you have no homes set!");
                }else p.sendMessage(ChatColor.RED + "not enough permissions!");
            }
        }
        return true;
    }
}
