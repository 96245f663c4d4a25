// Stand-in for Bukkit's Player: what the player sees is printed as "[name] text".
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends LivingEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private String displayName;
    private final Inventory inventory = new Inventory(36);
    private final Map<PotionEffectType, Integer> effects = new EnumMap<>(PotionEffectType.class);
    private final Map<String, Boolean> permissions = new HashMap<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking, insideVehicle;
    private double health = 20;
    private int foodLevel = 20;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName != null ? displayName : name;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Bukkit's offline-mode UUID hashes "OfflinePlayer:" followed by the name, but this hashes the
     * bare name, so the two differ.
     */
    public UUID getUniqueId() {
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + message);
    }

    /** A permission set for this player; otherwise its plugin.yml default applies, and undeclared nodes are for ops. */
    public void addAttachment(Plugin plugin, String name, boolean value) {
        permissions.put(name.toLowerCase(), value);
    }

    @Override
    public boolean hasPermission(String node) {
        Boolean set = permissions.get(node.toLowerCase());
        if (set != null) {
            return set;
        }
        String def = Bukkit.getServer().getPermissionDefault(node);
        return def == null || def.equals("op") ? isOp() : def.equals("not op") ? !isOp() : def.equals("true");
    }

    public boolean isOp() {
        return Bukkit.getServer().operators.contains(name.toLowerCase());
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public boolean isInsideVehicle() {
        return insideVehicle;
    }

    public void setInsideVehicle(boolean insideVehicle) {
        this.insideVehicle = insideVehicle;
    }

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Always reads slot 0, whereas Bukkit uses the selected hotbar slot.
     */
    public ItemStack getItemInHand() {
        ItemStack held = inventory.getItem(0);
        return held != null ? held : new ItemStack(Material.AIR);
    }

    public void setItemInHand(ItemStack item) {
        inventory.setItem(0, item);
    }

    /**
     * Accepts any value, whereas Bukkit throws IllegalArgumentException below 0 or above the
     * maximum health.
     */
    public void setHealth(double health) {
        this.health = health;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return effects.containsKey(type);
    }

    /**
     * Always replaces an existing effect of the same type and returns true, whereas Bukkit without
     * force keeps a stronger or longer existing effect and returns false.
     */
    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect.getDuration());
        sendMessage("+ " + effect.getType() + " " + (effect.getAmplifier() + 1) + " for " + effect.getDuration() + " ticks");
        return true;
    }

    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        return addPotionEffect(effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        if (effects.remove(type) != null) {
            sendMessage("- " + type);
        }
    }

    /** One tick of time: effects run down and end. */
    public void tick() {
        for (PotionEffectType type : PotionEffectType.values()) {
            if (effects.computeIfPresent(type, (t, left) -> left - 1) != null && effects.get(type) <= 0) {
                removePotionEffect(type);
            }
        }
    }

    /** Shows the sidebar of the board as this player sees it. */
    public void setScoreboard(Scoreboard board) {
        Objective sidebar = board.getSidebar();
        sendMessage(sidebar == null ? "sidebar: none" : "sidebar: " + sidebar.getDisplayName());
        if (sidebar != null) {
            sidebar.getScores().entrySet().stream().sorted((a, b) -> b.getValue().getScore() - a.getValue().getScore())
                    .forEach(e -> sendMessage("  " + e.getKey() + " " + e.getValue().getScore()));
        }
    }
}
