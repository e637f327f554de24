/*
 * Runs a home-teleport server plugin: on enable it fills config defaults, prepares the home data
 * file, hands this instance to every command executor and event listener, and requires a Vault
 * economy when a teleportation price is set. Homes live in HomeFile under keys built from a player
 * UUID plus the home name (X, Y, Z, WORLD), with a per-UUID HOMELIST and Count, and a player-name
 * entry holding that player's UUID. HomeMethod performs teleports, either at once or after a
 * cooldown driven by three scheduled tasks kept in name-keyed maps, which cancelTeleport and
 * onDisable use to stop them. DHA trims a player's homes down to a permission-based limit, and the
 * message strings are built from config when the object is constructed.
 */
package tallerix.tallerix;

import tallerix.tallerix.TabCompleters.delhomeTC;
import tallerix.tallerix.TabCompleters.delpermlimitTC;
import tallerix.tallerix.TabCompleters.homeTC;
import tallerix.tallerix.commands.delhome;
import tallerix.tallerix.commands.delpermlimit;
import tallerix.tallerix.commands.hStop;
import tallerix.tallerix.commands.home;
import tallerix.tallerix.commands.homesCMD;
import tallerix.tallerix.commands.permLimitCMD;
import tallerix.tallerix.commands.sethome;
import tallerix.tallerix.events.InteractionEevent;
import tallerix.tallerix.events.KickEvent;
import tallerix.tallerix.events.QuitEvent;
import tallerix.tallerix.events.chatEvent;
import tallerix.tallerix.events.joinEvent;
import tallerix.tallerix.files.HomeFile;

import java.util.ArrayList;
import java.util.HashMap;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class TalleRix extends JavaPlugin {


    /**
     * Set only by setupEconomy, so it stays null whenever the teleportation price was zero or
     * below at enable time; the payment code reads it through getEconomy.
     */
    private static Economy econ = null;

    @Override
    public void onEnable() {
        //config.yml and home data file stuff
        saveDefaultConfig();
        // addDefault plus copyDefaults(true) and saveConfig write only the keys missing from
        // config.yml, so values a server owner already set are kept.
        getConfig().addDefault("prefix","&8[&aTalleRix&8]&r ");
        getConfig().addDefault("home-delete-message","%prefix% &aHome deleted successfully!");
        getConfig().addDefault("home-add-message","%prefix% &aHome added successfully!");
        getConfig().addDefault("teleportation-message","%prefix% &aTeleporting to %HomeName% in: ");
        getConfig().addDefault("teleportation-cancelled-message","%prefix% &cTeleportation cancelled");
        // This key contains a space, and teleportationCompletedMessage reads it back with exactly
        // that spelling.
        getConfig().addDefault("teleportation-completed message","%prefix% &3Teleportation completed!");
        // Read by DHA to decide whether a trim is reported on the console.
        getConfig().addDefault("Broadcast-DHA",true);
        getConfig().addDefault("Require-Permissions-To-Use-Basic-Functionalities-of-TalleRix",true);
        getConfig().options().copyDefaults(true);
        saveConfig();
        // HomeFile must be set up before get() is used; permCount defaults to 0, which makes DHA
        // find no permission tiers.
        HomeFile.setup();
        HomeFile.get().addDefault("permCount",0);
        HomeFile.get().options().copyDefaults(true);
        HomeFile.save();
        // CMD

        getCommand("sethome").setExecutor(new sethome(this));

        // All commands and listeners below get this same instance, so they share its public lists,
        // maps and message fields.
        getCommand("hstop").setExecutor(new hStop(this));

        getCommand("homes").setExecutor(new homesCMD(this));

        getCommand("home").setExecutor(new home(this));
        getCommand("home").setTabCompleter(new homeTC());

        getCommand("delhome").setExecutor(new delhome(this));
        getCommand("delhome").setTabCompleter(new delhomeTC());

        getCommand("permlimit").setExecutor(new permLimitCMD(this));

        getCommand("delpermlimit").setExecutor(new delpermlimit(this));
        getCommand("delpermlimit").setTabCompleter(new delpermlimitTC());

        //EVENTS
        getServer().getPluginManager().registerEvents(new KickEvent(this), this);
        getServer().getPluginManager().registerEvents(new chatEvent(this), this);
        getServer().getPluginManager().registerEvents(new joinEvent(this), this);
        getServer().getPluginManager().registerEvents(new QuitEvent(this), this);
        getServer().getPluginManager().registerEvents(new InteractionEevent(this), this);
        //Economy
        // Verify there is a price set, if so then pull in the Vault API for economy functionality
        if (getConfig().getInt("teleportation-price") > 0) {
            if (!setupEconomy()) {
                //no econ plugin/vault = disable plugin
                System.out.println(ChatColor.RED + "===================================");
                System.out.println(ChatColor.RED + "No economy plugin found!");
                System.out.println(ChatColor.RED + "===================================");
                System.out.println(ChatColor.RED + "===================================");
                System.out.println(ChatColor.RED + "DISABLING TalleRix");
                System.out.println(ChatColor.RED + "===================================");
                System.out.println(ChatColor.RED + "===================================");
                System.out.println(ChatColor.YELLOW + "You can't set a teleportation price without adding Vault and an Economy plugin that supports Vault ");
                System.out.println(ChatColor.RED + "===================================");
                System.out.println(ChatColor.RED + "===================================");
                System.out.println(ChatColor.YELLOW + "To make TalleRix start add Vault and an economy plugin that supports Vault (like essentials ) or put the teleportation price (in the config.yml file) to 0");
                System.out.println(ChatColor.RED + "===================================");
                getServer().getPluginManager().disablePlugin(this);
                return;
            }
        }
        System.out.println(ChatColor.GREEN + "TalleRix enabled");
        for(Player p : Bukkit.getOnlinePlayers())
        {
            // Stores each online player's UUID under their name, the lookup delHome uses to turn a
            // name into the UUID prefix of home keys.
            HomeFile.get().set(p.getName(),p.getUniqueId().toString());
        }
    }
    /**
     * Like the message fields at the end of the class, this is read once when the plugin object is
     * constructed, before onEnable runs, so later config edits do not change it.
     */
    public String currency = getConfig().getString("currency");
    public ArrayList<String> replyPlayers = new ArrayList<>();
    public ArrayList<String> teleportingPlayers = new ArrayList<>();
    /**
     * These three maps hold, per name, the countdown, teleport and countdown-stop tasks that
     * HomeMethod schedules on its cooldown path and cancelTeleport cancels.
     */
    public HashMap<String,BukkitTask> countdownTaskLinker = new HashMap<>();
    public HashMap<String,BukkitTask> teleportTaskLinker = new HashMap<>();
    public HashMap<String,BukkitTask> countdownStopTaskLinker = new HashMap<>();
    public HashMap<String,String> argsLinker = new HashMap<>();
    /**
     * Seconds left in each name's countdown; the countdown task shows it and then lowers it by one
     * every second.
     */
    public HashMap<String,Integer> countdownLinker = new HashMap<>();
    public HashMap<String,Integer> limitLinker = new HashMap<>();
    //Economy
    private boolean setupEconomy() {
        // Returns false when either Vault is absent or no Economy provider is registered; onEnable
        // treats either case as fatal while a price is set.
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
    public static Economy getEconomy(){
        return econ;
    }
    @Override
    public void onDisable() {
        // Plugin shutdown logic
        for(Player p : Bukkit.getOnlinePlayers())
        {
            // Stops every pending countdown and delayed teleport for online players' names so no
            // scheduled task fires during shutdown.
            cancelTeleport(p.getName());
        }
    }
    //Methods
    public void DHA(Player p){
        ArrayList<String> list = new ArrayList<>();
        // Permission tiers are numbered from 1: with permCount 2 this reads perm1 and perm2.
        for(int i = 0;i < HomeFile.get().getInt("permCount");i++)
        {
            list.add(HomeFile.get().getString("perm" + (i+1)));
        }
        int index = 0;
        // Later tiers override earlier ones, so a player holding perm1 and perm2 gets index 2 and
        // perm2's limit, whether it is larger or smaller.
        for(int i = 0;i < list.size();i++)
        {
            if(p.hasPermission(list.get(i)))
            {
                index = i + 1;
            }
        }
        int limit = 0;
        if(index != 0){
            // Each tier's limit is stored under the permission string followed by Limit; with no
            // matching tier the config home-limit applies.
            limit = HomeFile.get().getInt(list.get(index-1) + "Limit");
        }else{
            limit = getConfig().getInt("home-limit");
        }
        // A limit of zero or below skips trimming entirely.
        if(limit > 0)
        {
            // Trimming happens only when the stored Count is greater than the limit.
            if(limit < HomeFile.get().getInt(p.getUniqueId().toString() + "Count"))
            {
                ArrayList<String> currenthomes = (ArrayList) HomeFile.get().getStringList(p.getUniqueId().toString() + "HOMELIST");
                ArrayList<String> newhomes = new ArrayList<>();
                // Keeps the first limit entries of HOMELIST in list order; this relies on the list
                // holding at least limit entries, which holds while Count matches the list size.
                for(int i = 0;i < limit;i++)
                {
                    newhomes.add(currenthomes.get(i));
                }
                for(String currenthome:currenthomes)
                {
                    // Coordinates and world are cleared only for homes outside the kept set.
                    if(!newhomes.contains(currenthome))
                    {
                        HomeFile.get().set(p.getUniqueId().toString() + currenthome + "X",null);
                        HomeFile.get().set(p.getUniqueId().toString() + currenthome + "Y",null);
                        HomeFile.get().set(p.getUniqueId().toString() + currenthome + "Z",null);
                        HomeFile.get().set(p.getUniqueId().toString() + currenthome + "WORLD",null);
                    }
                }
                HomeFile.get().set(p.getUniqueId().toString() + "HOMELIST",null);
                HomeFile.get().set(p.getUniqueId().toString() + "HOMELIST",newhomes);
                // The expression reduces to the limit itself: with Count 5 and limit 3 it is 5 -
                // (5 - 3) = 3.
                HomeFile.get().set(p.getUniqueId().toString() + "Count",HomeFile.get().getInt(p.getUniqueId().toString() + "Count") - (HomeFile.get().getInt(p.getUniqueId().toString() + "Count") - limit));
                HomeFile.save();
                if(getConfig().getBoolean("Broadcast-DHA"))
                {
                    System.out.println(ChatColor.YELLOW + "DHA(Dynamic Home Adjustment) completed for: " + p.getName());
                }
            }

        }
    }
    public void  delHome(Player p,String UUID,String name,String homeName){
        // The player name must have a stored UUID entry; p only receives the confirmation message.
        if(HomeFile.get().get(name) != null)
        {
            // The UUID parameter is always replaced by the value looked up from name.
            // Nothing happens if that name has no entry or the home has no X key.
            UUID = HomeFile.get().getString(name);
            if(HomeFile.get().get(UUID + homeName + "X") != null)
            {
                HomeFile.get().set(UUID + homeName + "X",null);
                HomeFile.get().set(UUID + homeName + "Y",null);
                HomeFile.get().set(UUID + homeName + "Z",null);
                HomeFile.get().set(UUID + homeName + "WORLD",null);
                // Deletion is confirmed before the list and count are updated and saved.
                p.sendMessage(homeDeletedMessage);
                ArrayList<String> list = (ArrayList) HomeFile.get().getStringList(UUID + "HOMELIST");
                // remove(Object) drops only the first entry equal to homeName.
                list.remove(homeName);
                HomeFile.get().set(UUID + "HOMELIST",null);
                HomeFile.get().set(UUID + "HOMELIST",list);
                HomeFile.get().set(UUID + "Count",HomeFile.get().getInt(UUID + "Count")-1);
                HomeFile.save();
            }
        }
    }
    // Cancels the pending teleport kept under this name; false when there is none. A pending
    // teleport has three scheduled tasks, all cancelled before the name leaves teleportingPlayers,
    // so none of them runs later. The cancel calls only work if all three tasks were stored for
    // this name, which happens only on the cooldown path.
    public boolean cancelTeleport(String name){
        // Gated on teleportingPlayers, which HomeMethod clears itself once a teleport has
        // finished.
        if(teleportingPlayers.contains(name))
        {
            countdownTaskLinker.get(name).cancel();
            teleportTaskLinker.get(name).cancel();
            countdownStopTaskLinker.get(name).cancel();
            teleportingPlayers.remove(name);
            return true;
        }
        return false;
    }
    public void HomeMethod(Player p,String UUID,String name,String homeName){
        // A missing Count key is taken to mean the player has never set a home, giving the message
        // at the end of this method.
        if(HomeFile.get().get(UUID + "Count") != null)
        {

            // A home counts as existing only if its X key is present.
            if(HomeFile.get().get(UUID + homeName + "X") != null)
            {
                // The teleportingPlayers list and the linker maps are keyed by name,
                // not by the player being moved.
                teleportingPlayers.add(name);
                // Coordinates are read as ints, so the player is placed at whole-number
                // coordinates with default yaw and pitch.
                int x = HomeFile.get().getInt(UUID + homeName + "X");
                int y = HomeFile.get().getInt(UUID + homeName + "Y");
                int z = HomeFile.get().getInt(UUID + homeName + "Z");
                if(getConfig().getInt("home-teleport-cooldown") > 0)
                {
                    p.sendMessage(ChatColor.RED + "execute /hstop to stop the teleportation");
                    int cooldown = getConfig().getInt("home-teleport-cooldown");
                    countdownLinker.put(name,cooldown);
                    // Runs immediately and then every 20 ticks, so it shows one value per second.
                    BukkitTask countdownTask = getServer().getScheduler().runTaskTimer(this,() ->{
                        if(countdownLinker.get(name) != 0)
                        {
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR,new TextComponent(ChatColor.GREEN + teleportationMessage.replaceAll("%HomeName%",homeName) + ChatColor.YELLOW + countdownLinker.get(name)));
                        }else{
                            p.spigot().sendMessage(ChatMessageType.ACTION_BAR,new TextComponent(teleportationCompletedMessage));
                        }
                        // Lowered after showing, so with a cooldown of 3 it shows 3 at tick 0, 2
                        // at tick 20, 1 at tick 40 and the completed message at tick 60.
                        countdownLinker.put(name,countdownLinker.get(name) - 1);
                    },0,20);
                    // Fires after cooldown*20 ticks, at tick 60 for a cooldown of 3, which lines
                    // up with the countdown reaching zero.
                    BukkitTask teleportTask =   getServer().getScheduler().runTaskLater(this,() ->{
                        p.teleport(new Location(getServer().getWorld(HomeFile.get().getString(UUID + homeName + "WORLD")),x,y,z));
                        // The price is taken after the teleport and read again from config at that
                        // moment.
                        if (getConfig().getInt("teleportation-price") > 0)
                        {
                            Economy economy = getEconomy();
                            economy.withdrawPlayer(p, getConfig().getInt("teleportation-price"));

                            // A price of exactly 1 uses the singular wording; any other positive
                            // price uses the plural.
                            if(getConfig().getInt("teleportation-price") != 1)
                            {
                                p.sendMessage("" + prefix + ChatColor.YELLOW + getConfig().getInt("teleportation-price") + " " + currency + ChatColor.GREEN + " Have been removed from your balance!" );
                            }
                            else
                            {
                                p.sendMessage("" + prefix + ChatColor.YELLOW + getConfig().getInt("teleportation-price") + " " + currency + ChatColor.GREEN + " Has been removed from your balance!" );
                            }

                        }
                        // The name leaves teleportingPlayers here, but its entries in the three
                        // task maps stay until the next teleport under the same name replaces
                        // them.
                        teleportingPlayers.remove(name);
                    },cooldown*20);
                  // This stops the repeating countdown one tick after the teleport, once it has
                  // shown the completed message. With a cooldown of 3 this is at tick 61.
                  BukkitTask countdownStopTask = getServer().getScheduler().runTaskLater(this,() ->{
                        countdownTask.cancel();
                    },cooldown*20 + 1);
                  // The maps are filled only after all three tasks are scheduled; cancelTeleport
                  // reads all three for this name.
                  countdownTaskLinker.put(name,countdownTask);
                  teleportTaskLinker.put(name,teleportTask);
                  countdownStopTaskLinker.put(name,countdownStopTask);
                }else{
                    // Without a cooldown the teleport and payment happen at once, no tasks are
                    // stored, and the name is removed right away, so cancelTeleport then returns
                    // false.
                    p.teleport(new Location(getServer().getWorld(HomeFile.get().getString(UUID + homeName + "WORLD")),x,y,z));
                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR,new TextComponent(ChatColor.DARK_GREEN + "you have been teleported!"));
                    teleportingPlayers.remove(name);
                    if (getConfig().getInt("teleportation-price") > 0)
                    {
                        Economy economy = getEconomy();
                        economy.withdrawPlayer(p, getConfig().getInt("teleportation-price"));

                        if(getConfig().getInt("teleportation-price") != 1)
                        {
                            p.sendMessage("" + prefix + ChatColor.YELLOW + getConfig().getInt("teleportation-price") + " " + currency + ChatColor.GREEN + " Have been removed from your balance!" );
                        }
                        else
                        {
                            p.sendMessage("" + prefix + ChatColor.YELLOW + getConfig().getInt("teleportation-price") + " " + currency + ChatColor.GREEN + " Has been removed from your balance!" );
                        }

                    }
                }

            }else
            {
                // Reached when the player has homes but none under this homeName.
                p.sendMessage(ChatColor.RED + "this home does not exist");
            }
        }else{
            p.sendMessage(ChatColor.RED + name + " has no homes set!");
        }
    }
    // messages
    public String prefix = ChatColor.translateAlternateColorCodes('&',getConfig().getString("prefix"));

    public String homeDeletedMessage = ChatColor.translateAlternateColorCodes('&',getConfig().getString("home-delete-message")).replaceAll("%prefix%",prefix);
    public String homeAddMessage = ChatColor.translateAlternateColorCodes('&',getConfig().getString("home-add-message")).replaceAll("%prefix%",prefix);
    /**
     * Still contains %HomeName%, which the countdown task in HomeMethod fills with the home's
     * name.
     */
    public String teleportationMessage = ChatColor.translateAlternateColorCodes('&',getConfig().getString("teleportation-message")).replaceAll("%prefix%",prefix);
    public String teleportationCancelledMessage = ChatColor.translateAlternateColorCodes('&',getConfig().getString("teleportation-cancelled-message")).replaceAll("%prefix%",prefix);
    public String teleportationCompletedMessage = ChatColor.translateAlternateColorCodes('&',getConfig().getString("teleportation-completed message")).replaceAll("%prefix%",prefix);

}
