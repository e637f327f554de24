// Stand-in for a world of the server, known by its name (stubs/: not the real Bukkit API).
package org.bukkit;

public class World {
    private final String name;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
