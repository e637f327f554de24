// Stand-in for Bukkit's JavaPlugin and its loading from a jar (stubs/: not the real Bukkit API).
// plugin.yml names the plug-in, its main class and its commands; the data folder is
// plugins/<name>/; getConfig() is the data folder's config.yml with the jar's config.yml as its
// defaults, ready while the main class is constructed.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin implements Plugin {
    private static URLClassLoader loading;
    private static Map<String, Object> loadingDescription;
    private static File loadingFolder;

    private final URLClassLoader loader = loading;
    private final String name = (String) loadingDescription.get("name");
    private final File dataFolder = new File(loadingFolder, name);
    private final File configFile = new File(dataFolder, "config.yml");
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    @SuppressWarnings("unchecked")
    protected JavaPlugin() {
        Map<String, Map<String, Object>> described = (Map<String, Map<String, Object>>) loadingDescription.get("commands");
        described.forEach((command, entry) -> commands.put(command, new Command((String) entry.get("usage"), this)));
    }

    /** Creates the main class of the plug-in in jar (a jar or a classes folder), as its plugin.yml names it. */
    public static JavaPlugin load(File jar, File pluginsFolder) throws IOException, ReflectiveOperationException {
        loading = new URLClassLoader(new URL[] {jar.toURI().toURL()}, JavaPlugin.class.getClassLoader());
        try (InputStream in = loading.findResource("plugin.yml").openStream()) {
            loadingDescription = new Yaml().load(in);
        }
        loadingFolder = pluginsFolder;
        return (JavaPlugin) loading.loadClass((String) loadingDescription.get("main")).getDeclaredConstructor().newInstance();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    /** Enables or disables the plug-in, calling onEnable or onDisable when that changes it. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                onEnable();
            } else {
                onDisable();
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /** The command of that name from plugin.yml, or null. */
    public Command getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            config = YamlConfiguration.loadConfiguration(configFile);
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    /** Copies the jar's config.yml into the data folder when the folder has none. */
    public void saveDefaultConfig() {
        if (!configFile.exists()) {
            dataFolder.mkdirs();
            try (InputStream in = loader.findResource("config.yml").openStream()) {
                Files.copy(in, configFile.toPath());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public void saveConfig() {
        try {
            getConfig().save(configFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
