/*
 * Enforces a silent world: chat is scrambled and only reaches nearby players in the same world,
 * signs and writable books are blocked or removed, and join, quit and death messages are hidden.
 * Chat names and name tags are scrambled too and turned aqua for anyone carrying a sponge, the
 * core; pickups and drops refresh the tag so this colour follows the sponge. Players with the
 * bypass permission may place, pick up and keep signs and books, though crafting them still yields
 * paper.
 */
package me.ralvilio.rounds;

import java.util.Iterator;

import me.ralvilio.clio.operation.Decode;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.kitteh.tag.AsyncPlayerReceiveNameTagEvent;
import org.kitteh.tag.TagAPI;

public class SilentWorldListener implements Listener{

	//No talking
	//No signs or books
	//Core holders marked

	public Rounds plugin;

	public SilentWorldListener(Rounds plugin){
		this.plugin = plugin;
	}

	/**
	 * Shared across all chats and flipped on each message, so consecutive messages alternate
	 * between red/gray and yellow/white colouring.
	 */
	private Boolean chatTone = true;

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event)
	{
		Player player = event.getPlayer();

		// %1$s and %2$s are Bukkit's chat-format slots for the sender's name and the message.
		String displayName = "%1$s";
		
		if(player.getInventory().contains(Material.SPONGE)) {
		    displayName = ChatColor.AQUA + "" + ChatColor.MAGIC + displayName;
        } else {
            displayName = ChatColor.MAGIC + displayName;
        }

		String message = event.getMessage();

		// The magic colour code makes clients draw the text as constantly changing random
		// characters.
		String codedMessage = ChatColor.MAGIC + "%2$s";

        if(chatTone) {
            event.setFormat(ChatColor.DARK_GRAY + "[" + ChatColor.RED + displayName + ChatColor.DARK_GRAY  + "]" + ChatColor.GRAY + codedMessage);
            chatTone = false;
        } else {
            event.setFormat(ChatColor.DARK_GRAY + "[" + ChatColor.YELLOW + displayName + ChatColor.DARK_GRAY + "]" + ChatColor.WHITE + codedMessage);
            chatTone = true;
        }


		//Noise-cancelling
		Location playerLocation = player.getLocation();
		// Removes recipients in another world or more than about 7.07 blocks away, since 50 is
		// compared with the squared distance: offsets of 5 and 5 give 50 and are kept, while 6 and
		// 5 give 61 and are removed.
		for(Iterator<Player> iterator = event.getRecipients().iterator(); iterator.hasNext();)
		{
			Player recipient = iterator.next();
			if(recipient.getWorld().equals(player.getWorld()))
			{
				Location recipientLocation = recipient.getLocation();
				if(recipientLocation.distanceSquared(playerLocation) > 50.0D)
				{
					iterator.remove();
				} else {
                    // Decode comes from the Clio plugin, so the plain message is passed to each
                    // nearby recipient's decoder only when Clio is loaded.
                    if(plugin.getServer().getPluginManager().getPlugin("Clio") != null) {
                        Decode decode = new Decode(recipient);
                        decode.clioDecoder(message);
                    }
                }
			}else iterator.remove();
		}
	}

	@EventHandler
	public void onNameTag(AsyncPlayerReceiveNameTagEvent event)
	{
		//Scrambled name tags, highlighted if they have the core
		String name = event.getPlayer().getName();
        // The tag is rebuilt from the real name on each event, so a refresh after a sponge is
        // picked up or dropped updates the colour.
        if(event.getPlayer().getInventory().contains(Material.SPONGE)) {
            name = ChatColor.AQUA + "" + ChatColor.MAGIC + name;
        } else {
            name = ChatColor.MAGIC + name;
        }
		event.setTag(name);
	}

	@EventHandler
	public void onCraftItem(PrepareItemCraftEvent event)
	{
		//Crafting a sign or book gives paper instead
		ItemStack input = event.getRecipe().getResult();
		if(input.getType().equals(Material.SIGN) || 
				input.getType().equals(Material.BOOK_AND_QUILL))
		{
			// Overwrites slot 0, the result slot of the crafting grid, so a sign or writable-book
			// recipe shows paper as its result.
			event.getInventory().setItem(0, new ItemStack(Material.PAPER));
		}
	}

	@EventHandler
	public void onItemPlace(BlockPlaceEvent event)
	{
		//No signs
		if(event.getItemInHand().getType().equals(Material.SIGN))
		{
			Player player = event.getPlayer();

			if(!player.hasPermission("SilentWorld.bypass"))
			{
				// Cancelling stops the sign from being placed; the player is told why.
				event.setCancelled(true);
				player.sendMessage(ChatColor.RED + "Your sign crumbles to dust...");
			}
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event)
	{
		//Clicking a sign or book removes them from the inventory
		ItemStack item = event.getCurrentItem();
		if(((item != null) && item.getType().equals(Material.SIGN)) ||
				(item != null) && item.getType().equals(Material.BOOK_AND_QUILL))
		{
			Player player = (Player) event.getWhoClicked();
			if(!player.hasPermission("SilentWorld.bypass")){
				// Clicking one sign or book clears every sign and writable book from the player's
				// own inventory, not only the clicked stack.
				player.getInventory().remove(Material.SIGN);
				player.getInventory().remove(Material.BOOK_AND_QUILL);
				player.sendMessage(ChatColor.RED + "You have no need for this item...");
			}
		}
	}

	@EventHandler
	public void onPickUp(PlayerPickupItemEvent event)
	{
		//Refresh the name tag in case the core was picked up
		TagAPI.refreshPlayer(event.getPlayer());

		//Picked up signs or books are removed a tick later
		ItemStack item = event.getItem().getItemStack();
		if(((item != null) && item.getType().equals(Material.SIGN)) ||
				(item != null) && item.getType().equals(Material.BOOK_AND_QUILL))
		{
			final Player player = event.getPlayer();
			if(!player.hasPermission("SilentWorld.bypass")){
				// Delayed one tick because the picked-up item enters the inventory only after this
				// event.
				Bukkit.getScheduler().runTaskLater(plugin, new Runnable()
				{
					public void run(){
						player.getInventory().remove(Material.SIGN);
						player.getInventory().remove(Material.BOOK_AND_QUILL);
						player.sendMessage(ChatColor.RED + "You have no need for this item...");
					}
				}, 1);
			}
		}
	}
	
	@EventHandler
    public void onDrop(PlayerDropItemEvent event)
    {
        TagAPI.refreshPlayer(event.getPlayer());
    }

	@EventHandler
	public void onLogin(PlayerJoinEvent event){
		//Make silent
		event.setJoinMessage(null);
	}

	@EventHandler
	public void onLogout(PlayerQuitEvent event){
		//Silent
		event.setQuitMessage(null);
	}

	/**
	 * Runs alongside the scoring death handler registered in Rounds; this one only clears the
	 * broadcast message.
	 */
	@EventHandler
	public void onDeath(PlayerDeathEvent event){
		//Silent
		event.setDeathMessage(null);
	}
}
