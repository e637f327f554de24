// Stand-in for a plug-in of the server (stubs/: not the real Bukkit API).
package org.bukkit.plugin;

import java.io.File;

public interface Plugin {
    String getName();

    File getDataFolder();

    boolean isEnabled();
}
