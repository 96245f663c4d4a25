/*
 * A Bukkit plugin that lets a player turn the signed book in their hand back into an editable book
 * and quill. Enabling creates and starts a Metrics object and logs a startup line; disabling logs
 * a shutdown line. Each command goes through onCommand: player senders reach readCommand, and all
 * other senders reach readConsoleCommand. readCommand runs a chain of checks (permission, held
 * item type, book meta, author) and answers the player with a coloured message for each outcome.
 */
package me.garrivik.Unsign;

import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Unsign extends JavaPlugin implements Listener {

    /**
     * Assigned in onEnable; if the constructor or start throws IOException, the exception is
     * ignored and enabling continues to the log lines.
     */
    private Metrics metrics;

    @Override
    public void onEnable() {
        try {
            metrics = new Metrics(this);
            metrics.start();
        } catch (IOException e) {}
        log(getDescription().getName()+" "+getDescription().getVersion()+" enabled!");
        log("Made by "+ChatColor.GREEN+"Quillmaker"+ChatColor.WHITE+":)");
    }

    @Override
    public void onDisable() {
        log(getDescription().getName()+" "+getDescription().getVersion()+" disabled.");
        log("Made by "+ChatColor.GREEN+"Quillmaker"+ChatColor.WHITE+":)");
    }

    /**
     * Every console line gets the plugin name from the plugin description as a white bracketed
     * prefix. It is sent through the console sender, so the ChatColor codes in the message are
     * part of the text it receives.
     */
    void log(String msg) {
        getServer().getConsoleSender().sendMessage(ChatColor.WHITE+"["+getDescription().getName()+"] "+msg);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if(sender instanceof Player)
            readCommand((Player)sender, commandLabel, args);
        else
            readConsoleCommand(commandLabel, args);
        // The console handler does nothing, so only there does the server also print the
        // command's usage message.
        return sender instanceof Player;
    }

    void readCommand(Player player, String commandLabel, String[] args) {
        // The check uses the label the player typed, ignoring case, so any other label reaching
        // this method does nothing, though onCommand still returns true.
        if (commandLabel.equalsIgnoreCase("unsign")) {
            if (player.hasPermission("unsign.unsign.own")) {
                ItemStack is = player.getItemInHand();
                if (is.getType() == Material.WRITTEN_BOOK) {
                    // A missing item meta and a meta that is not BookMeta give the same reply.
                    if (is.hasItemMeta()) {
                        ItemMeta meta = is.getItemMeta();
                        if (meta instanceof BookMeta) {
                            BookMeta bookMeta = (BookMeta) meta;
                            boolean perm = true;
                            // Only a book that has an author whose name differs from the player's,
                            // ignoring case, needs the extra permission. For example, player
                            // "Alex" may unsign a book by "alex" with just the own permission, but
                            // a book by "Sam" also needs unsign.unsign.other.
                            if (bookMeta.hasAuthor() && !bookMeta.getAuthor().equalsIgnoreCase(player.getName()))
                                if (!player.hasPermission("unsign.unsign.other"))
                                    perm = false;
                            if (perm) {
                                // The clone keeps pages, title and author; it goes onto a new
                                // writable book so the pages become editable again, and the
                                // original stack is replaced, not changed, by as many writable
                                // books.
                                BookMeta newMeta = bookMeta.clone();
                                ItemStack newIs = new ItemStack(Material.BOOK_AND_QUILL, is.getAmount());
                                newIs.setItemMeta(newMeta);
                                player.setItemInHand(newIs);
                                // The title in the reply comes from the original meta, which the
                                // clone copied unchanged.
                                player.sendMessage(ChatColor.GRAY + "[Unsign] " + ChatColor.GREEN + "Unsigned \"" + ChatColor.WHITE + bookMeta.getTitle() + ChatColor.GREEN + "\"!");
                            } else
                                player.sendMessage(ChatColor.GRAY + "[Unsign] " + ChatColor.RED + "You don't have permission to do that.");
                        } else
                            player.sendMessage(ChatColor.GRAY + "[Unsign] " + ChatColor.RED + "Book meta is missing. Did you spawn the book in a weird way?");
                    } else
                        player.sendMessage(ChatColor.GRAY + "[Unsign] " + ChatColor.RED + "Book meta is missing. Did you spawn the book in a weird way?");
                } else if (is.getType() == Material.BOOK_AND_QUILL)
                    player.sendMessage(ChatColor.GRAY + "[Unsign] " + ChatColor.RED + "This book is not signed.");
                else
                    player.sendMessage(ChatColor.GRAY + "[Unsign] " + ChatColor.RED + "You are not holding a written book.");
            }
            else
                player.sendMessage(ChatColor.GRAY + "[Unsign] " + ChatColor.RED + "You don't have permission to do that.");
        }
    }

    /**
     * Non-player senders such as the console land here with their label and arguments, and nothing
     * is done with them.
     */
    void readConsoleCommand(String commandLabel, String[] args) {

    }
}
