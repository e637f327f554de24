// Stand-in for Bukkit's mark of an event listener (stubs/: not the real Bukkit API).
package org.bukkit.event;

public interface Listener {
}
