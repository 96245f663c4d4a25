// The stand-in server's console: console commands, and player actions as "<name>: <action>".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Wither;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.BookMeta;

public class Console {
    public final Server server;
    private Item dropped;

    /** Starts a server in root with plugins/*.jar and the extra plugin jars or class folders. */
    public Console(File root, File... extra) throws Exception {
        server = new Server(root);
        server.start(extra);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!console.server.isStopped() && (line = in.readLine()) != null) {
            console.run(line);
        }
        console.server.stop();
    }

    /** Runs console lines and returns what they printed. */
    public String run(String... lines) {
        int from = server.output.size();
        for (String line : lines) {
            line(line.trim());
        }
        return String.join("\n", server.output.subList(from, server.output.size()));
    }

    private void line(String line) {
        int colon = line.indexOf(": ");
        Player player = colon > 0 ? server.getPlayerExact(line.substring(0, colon)) : null;
        try {
            if (player != null) {
                act(player, line.substring(colon + 2).trim());
            } else if (!line.isEmpty()) {
                command(line, line.split(" +"));
            }
        } catch (RuntimeException e) {
            server.print("Cannot do \"" + line + "\": " + e);
        }
    }

    private void command(String line, String[] a) {
        switch (a[0]) {
            case "join" -> server.join(a[1]);
            case "quit" -> server.quit(player(a[1]));
            case "op" -> server.operators.add(a[1].toLowerCase());
            case "gamemode" -> player(a[2]).setGameMode(GameMode.valueOf(a[1].toUpperCase()));
            case "give" -> player(a[1]).getInventory().addItem(new ItemStack(material(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
            case "setblock" -> server.getWorld().setType(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), material(a[4]));
            case "light" -> server.getWorld().setLightLevel(Integer.parseInt(a[1]));
            case "tick" -> server.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            default -> server.dispatchCommand(server.getConsoleSender(), line);
        }
    }

    private void act(Player p, String action) {
        if (action.startsWith("/")) {
            server.dispatchCommand(p, action.substring(1));
            return;
        }
        String[] a = action.split(" +");
        String rest = action.substring(a[0].length()).trim();
        ItemStack hand = p.getItemInHand();
        switch (a[0]) {
            case "chat" -> {
                AsyncPlayerChatEvent event = call(new AsyncPlayerChatEvent(p, rest, new LinkedHashSet<>(List.of(server.getOnlinePlayers()))));
                if (!event.isCancelled()) {
                    String shown = String.format(event.getFormat(), p.getDisplayName(), event.getMessage());
                    event.getRecipients().forEach(r -> r.sendMessage(shown));
                }
            }
            case "sneak" -> {
                call(new PlayerToggleSneakEvent(p));
                p.setSneaking(!p.isSneaking());
            }
            case "move" -> {
                Location from = p.getLocation();
                p.teleport(new Location(p.getWorld(), Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3])));
                if (call(new PlayerMoveEvent(p, from, p.getLocation())).isCancelled()) {
                    p.teleport(from);
                }
            }
            // Flips riding state directly and fires no event, whereas a real Bukkit server fires
            // VehicleEnterEvent or VehicleExitEvent, which plugins can cancel.
            case "ride" -> p.setInsideVehicle(!p.isInsideVehicle());
            // Only fires the damage event; a real Bukkit server lowers the entity's health after
            // an uncancelled EntityDamageEvent, but here nothing changes whatever the listeners
            // do.
            case "hurt" -> call(new EntityDamageEvent(p));
            case "target" -> server.print(call(new EntityTargetEvent(p)).isCancelled() ? "The zombie cannot target " + p.getName() : "The zombie targets " + p.getName());
            case "place" -> {
                Block block = block(p, a);
                Material old = block.getType();
                block.setType(hand.getType());
                if (call(new BlockPlaceEvent(block, hand, p)).isCancelled()) {
                    block.setType(old);
                } else if (p.getGameMode() == GameMode.SURVIVAL) {
                    hand.setAmount(hand.getAmount() - 1);
                    p.setItemInHand(hand.getAmount() > 0 ? hand : null);
                }
            }
            case "break" -> {
                Block block = block(p, a);
                if (!call(new BlockBreakEvent(block, p)).isCancelled()) {
                    block.setType(Material.AIR);
                }
            }
            case "click", "step" -> call(new PlayerInteractEvent(p, a[0].equals("click") ? Action.RIGHT_CLICK_BLOCK : Action.PHYSICAL, block(p, a)));
            case "kill" -> {
                Location at = p.getLocation();
                LivingEntity mob = switch (a[1]) {
                    case "slime" -> new Slime(at);
                    case "bat" -> new Bat(at);
                    case "wither" -> new Wither(at);
                    default -> new Creature(at);
                };
                mob.setKiller(p);
                server.print("The " + a[1] + " drops " + call(new EntityDeathEvent(mob, new ArrayList<>())).getDrops());
            }
            case "die" -> {
                List<ItemStack> drops = p.getInventory().contents();
                p.getInventory().clear();
                p.setKiller(a.length > 1 ? player(a[1]) : null);
                PlayerDeathEvent event = call(new PlayerDeathEvent(p, drops, p.getName() + (a.length > 1 ? " was slain by " + a[1] : " died")));
                if (event.getDeathMessage() != null) {
                    server.broadcastMessage(event.getDeathMessage());
                }
                server.print(p.getName() + " drops " + event.getDrops());
                p.setKiller(null);
            }
            case "write" -> {
                BookMeta meta = (BookMeta) hand.getItemMeta();
                meta.addPage(rest);
                hand.setItemMeta(meta);
            }
            case "sign" -> {
                BookMeta meta = (BookMeta) hand.getItemMeta();
                meta.setTitle(rest);
                meta.setAuthor(p.getName());
                ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
                book.setItemMeta(meta);
                p.setItemInHand(book);
            }
            case "drop" -> {
                p.setItemInHand(null);
                if (hand.getType() == Material.AIR) {
                    server.print(p.getName() + " holds nothing");
                } else if (call(new PlayerDropItemEvent(p)).isCancelled()) {
                    p.setItemInHand(hand);
                } else {
                    dropped = new Item(p.getLocation(), hand);
                    server.print(p.getName() + " drops " + hand);
                }
            }
            case "pickup" -> {
                if (dropped != null && !call(new PlayerPickupItemEvent(p, dropped)).isCancelled()) {
                    p.getInventory().addItem(dropped.getItemStack());
                    server.print(p.getName() + " picks up " + dropped.getItemStack());
                    dropped = null;
                }
            }
            case "craft" -> {
                ItemStack result = new ItemStack(material(a[1]));
                Inventory grid = new Inventory(10);
                grid.setItem(0, result);
                call(new PrepareItemCraftEvent(new Recipe(result), grid));
                p.getInventory().addItem(grid.getItem(0));
                server.print(p.getName() + " crafts " + grid.getItem(0));
            }
            case "clickitem" -> call(new InventoryClickEvent(p, new ItemStack(material(a[1]))));
            default -> server.print("Unknown action: " + action);
        }
    }

    private <E extends Event> E call(E event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    private Player player(String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase());
    }

    private static Block block(Player p, String[] a) {
        return p.getWorld().getBlockAt(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }
}
