// Stand-in for Vault's Economy: balances kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;

public class Economy {
    private final Map<String, Double> balances = new HashMap<>();

    /**
     * Vault's depositPlayer returns an EconomyResponse; this returns nothing.
     */
    public void depositPlayer(String player, double amount) {
        double balance = balances.merge(player, amount, Double::sum);
        Bukkit.getConsoleSender().sendMessage("[Vault] " + player + " +" + amount + ", balance " + balance);
    }
}
