// Stand-in for Vault's economy service (stubs/: not the real Vault API).
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {
    void withdrawPlayer(Player player, double amount);
}
