/*
 * Keeps the core, a sponge, with at most one online registered player and tells everyone else
 * where it is. manageCores scans players from highest to lowest score. It strips sponges from
 * every holder but the lowest-scored one, or hands a new named sponge to the lowest-scored online
 * player when nobody holds one, and records that player in finalHolder. run calls manageCores and
 * then broadcasts the holder's coordinates, using coreMessagedPlayers to limit how often each
 * player is told. getCoreHolder only reports the result of the latest manageCores call.
 */
package me.ralvilio.rounds;

import java.util.ArrayList;
import java.util.List;

import me.ralvilio.clio.Clio;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.kitteh.tag.TagAPI;

public class CoreHunt extends BukkitRunnable {

    private Rounds plugin;
    private List<Player> coreHolders = new ArrayList<>();
    /**
     * Players told the location within the last 400 ticks; filled by announceCoreLocation and
     * emptied one entry at a time by the delayed tasks it schedules.
     */
    private List<Player> coreMessagedPlayers = new ArrayList<>();
    /**
     * Result of the latest manageCores call; null when no registered player is online.
     */
    private Player finalHolder;

    public CoreHunt(Rounds plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        manageCores();

        if(finalHolder != null) {
            announceCoreLocation(finalHolder);
        }
    }

    public void manageCores() {

        //Cache all core holders
        coreHolders.clear();

        // Cleared before each scan so a holder from an earlier call is never reported when nobody
        // online can hold the core now.
        finalHolder = null;

        List<RoundPlayer> sortedPlayers = plugin.getPlayers().getSortedPlayers();

        //Checks all the players if they have a core and adds them to coreHolders
        for(RoundPlayer roundPlayer : sortedPlayers) {
            // Registered names may belong to players who have left; those are skipped. Any sponge
            // counts here, not only the named core item.
            if (Bukkit.getPlayerExact(roundPlayer.getName()) != null) {
                Player player = Bukkit.getPlayerExact(roundPlayer.getName());
                if(player.getInventory().contains(Material.SPONGE)) {
                    coreHolders.add(player);
                }
            }
        }

        //If anyone holds a core, all cores except the last holder's are removed
        if(coreHolders.size() > 0) {
            int holdersCount = coreHolders.size();

            // Holders are in descending score order, so every holder but the last loses the core.
            // If A with 50 and B with 20 both hold one, A's sponges are removed and B, the lowest
            // scorer, keeps the core.
            for(int i = 0; i < (holdersCount - 1); i++) {
                Player holder = coreHolders.get(i);
                holder.getInventory().remove(Material.SPONGE);
                holder.sendMessage(Clio.getPrefix() + ChatColor.RED + "Your core has disintegrated!");
                // Refreshing the tag makes the name-tag listener recolour the player now that the
                // sponge is gone.
                TagAPI.refreshPlayer(holder);
            }

            finalHolder = coreHolders.get(holdersCount - 1);
        }

        //If no one has it
        if(coreHolders.size() < 1) {
            ItemStack coreItem = new ItemStack(Material.SPONGE, 1);
            ItemMeta im = coreItem.getItemMeta();
            im.setDisplayName(ChatColor.RED + "Melo" + ChatColor.DARK_GRAY + "Co " + ChatColor.AQUA + "Core");
            coreItem.setItemMeta(im);
            int size = sortedPlayers.size();

            if(size > 0) {
                // Walks from the lowest score upward and gives the core to the first online
                // player. The i == 0 check ends the loop after index 0 when nobody is online,
                // leaving finalHolder null. With three registered players and only the top one
                // online, i goes 2, 1, 0 and the core goes to index 0.
                for (int i = (size - 1); ; i--) {
                    RoundPlayer roundPlayer = plugin.getPlayers().getSortedPlayer(i);
                    if (Bukkit.getPlayerExact(roundPlayer.getName()) != null) {
                        Player player = Bukkit.getPlayerExact(roundPlayer.getName());
                        player.getInventory().addItem(coreItem);
                        player.sendMessage(Clio.getPrefix() + ChatColor.AQUA + "You downloaded the Core!!!!");
                        TagAPI.refreshPlayer(player);
                        finalHolder = player;
                        break;
                    }

                    if (i == 0) {
                        break;
                    }
                }
            }
        }
    }

    public Player getCoreHolder() {
        return finalHolder;
    }

    public void announceCoreLocation(final Player holder) {
        // The int casts truncate toward zero, so an x of -3.7 is announced as -3.
        int[] holderLocation = new int[3];
        holderLocation[0] = (int) holder.getLocation().getX();
        holderLocation[1] = (int) holder.getLocation().getY();
        holderLocation[2] = (int) holder.getLocation().getZ();
        for(final Player player : plugin.getServer().getOnlinePlayers()) {
            // The holder is never told; anyone told within the last 400 ticks (20 seconds) is
            // skipped until the delayed task below removes them from the list.
            if (!coreMessagedPlayers.contains(player) && !player.equals(holder)) {
                player.sendMessage(Clio.getPrefix() + ChatColor.AQUA + "The core is at: " + ChatColor.BLUE + (holderLocation[0]) + "x, " + (holderLocation[1]) + "y, " + (holderLocation[2]) + "z!");
                coreMessagedPlayers.add(player);
                plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                    @Override
                    public void run() {
                        coreMessagedPlayers.remove(player);
                    }
                }, 400L);
            }
        }
    }
}
