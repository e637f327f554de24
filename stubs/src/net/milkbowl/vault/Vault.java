// Stand-in for the Vault plug-in with an economy plug-in behind it (stubs/: not the real Vault):
// each player's balance, kept in memory.
package net.milkbowl.vault;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Vault implements Plugin, Economy {
    private final File dataFolder;
    private final Map<String, Double> balances = new HashMap<>();

    public Vault(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    @Override
    public String getName() {
        return "Vault";
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void withdrawPlayer(Player player, double amount) {
        balances.put(player.getName(), getBalance(player.getName()) - amount);
    }

    public double getBalance(String name) {
        return balances.getOrDefault(name, 0.0);
    }

    public void setBalance(String name, double balance) {
        balances.put(name, balance);
    }
}
