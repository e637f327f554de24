/*
 * Keeps homes.yml as one static configuration shared by every caller. setup must run first, since
 * it creates the file when absent and loads it. get then hands out that same in-memory object, and
 * save writes all of it back.
 */
package tallerix.tallerix.files;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * homes.yml in the plugin's data folder: the homes, the player-name to UUID entries and the
 * permission tiers.
 */
public class HomeFile {
    private static File file;
    private static FileConfiguration homesFile;

    public static void setup(){
        // The data folder is found by looking up the plugin named TalleRix, so that plugin must
        // already be known to the plugin manager.
        file = new File(Bukkit.getServer().getPluginManager().getPlugin("TalleRix").getDataFolder(), "homes.yml");
        if(!file.exists()){
            try{
                file.createNewFile();
            }catch(IOException e){
                System.out.println("Couldn't create homes.yml");
            }
        }
        homesFile = YamlConfiguration.loadConfiguration(file);
    }

    public static FileConfiguration get(){
        return homesFile;
    }

    public static void save(){
        try{
            // A failed save is only printed, so callers cannot tell that the file was not written.
            homesFile.save(file);
        }catch(IOException e){
            System.out.println("Couldn't save homes.yml");
        }
    }
}
