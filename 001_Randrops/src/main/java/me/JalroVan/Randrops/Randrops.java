package me.JalroVan.Randrops;

import org.bukkit.Material;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Creature;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Wither;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Randrops extends JavaPlugin implements Listener{
	Material[] materials={
			Material.WATCH, Material.APPLE, Material.BLAZE_POWDER, Material.BLAZE_ROD, Material.BONE,
			Material.ANVIL, Material.BUCKET, Material.CAKE, Material.CARROT_ITEM, Material.BOOKSHELF,
			Material.COMPASS, Material.NETHER_STALK, Material.COOKIE, Material.DIAMOND,
			Material.ENCHANTMENT_TABLE, Material.EMERALD, Material.ENDER_PEARL, Material.GHAST_TEAR,
			Material.GLASS_BOTTLE, Material.GLOWSTONE_DUST, Material.GOLDEN_APPLE, Material.GOLDEN_CARROT,
			Material.LADDER, Material.LEATHER, Material.MAGMA_CREAM, Material.MELON, 
			Material.BREWING_STAND_ITEM, Material.NETHER_STAR, Material.BAKED_POTATO,
			Material.MUSHROOM_SOUP, Material.RED_ROSE, Material.REDSTONE, Material.ROTTEN_FLESH,
			Material.SKULL_ITEM, Material.TNT, Material.SUGAR_CANE, Material.SULPHUR, Material.VINE,
			Material.WHEAT, Material.IRON_INGOT
	};
	
	/**
	 * The plugin listens to its own events, so death handling starts once it is enabled.
	 */
	public void onEnable() {
		PluginManager pm = getServer().getPluginManager();
		pm.registerEvents(this, this);
	}
	
	/**
	 * Rolls an n-sided dice to decide whether another drop is added
	 * @param n The number of sides of the dice to be rolled; 1 always continues
	 * @return Whether or not the roll came up 1
	 */
	public boolean ifToContinue(int n) {
		// A one-sided die can only show 1, so skipping the roll gives the same result.
		if(n==1) {
			return true;
		}
		Dice d=new Dice(n);
		d.roll();
		if(d.getUpNum()==1) {
			return true;
		}
		return false;
	}

	/**
	 * Randomizes which material should drop
	 * @return The Material type
	 */
	public Material randomizeMaterial() {
		int j;
		// Math.random() is below 1, so j stays inside 0 to length minus 1.
		j=(int)(Math.random()*materials.length);
		if(materials[j]==Material.DIAMOND || materials[j]==Material.EMERALD ||
				materials[j]==Material.BLAZE_ROD || materials[j]==Material.BLAZE_POWDER ||
				materials[j]==Material.GOLDEN_APPLE || materials[j]==Material.GOLDEN_CARROT ||
				materials[j]==Material.ENDER_PEARL || materials[j]==Material.GHAST_TEAR ||
				materials[j]==Material.ENCHANTMENT_TABLE || materials[j]==Material.BUCKET || 
				materials[j]==Material.CAKE || materials[j]==Material.COMPASS ||
				materials[j]==Material.GLASS_BOTTLE || materials[j]==Material.ANVIL ||
				materials[j]==Material.REDSTONE || materials[j]==Material.MAGMA_CREAM ||
				materials[j]==Material.BREWING_STAND_ITEM || materials[j]==Material.NETHER_STALK ||
				materials[j]==Material.NETHER_STAR) {
			// Every material in this list is rolled again, which makes it rarer.
			j=(int)(Math.random()*materials.length);
		}
		if(materials[j]==Material.NETHER_STAR) {
			j=(int)(Math.random()*materials.length);
		}
		return materials[j];
	}
	
	/**
	 * Randomizes the quantity of the drops
	 * @param mat the material type of the drop
	 * @return the quantity
	 */
	public int randomizeQuantity(Material mat) {
		int j=1;
		// Stackable items drop 1 to 3; items that cannot stack drop exactly 1.
		if(mat.getMaxStackSize()>1) {
			j=(int)(1+Math.random()*3);
		}
		return j;
	}
	
	@EventHandler
	public void onEntityDeath(EntityDeathEvent e) {
		LivingEntity entity=e.getEntity();
		// Only creatures, slimes and bats have their drops replaced; other deaths keep normal
		// loot.
		if(!(entity instanceof Creature) && !(entity instanceof Slime)
								&& !(entity instanceof Bat)) {
			return;
		}
		// Clearing first means the random items replace the normal loot instead of adding to it.
		e.getDrops().clear();
		if(entity instanceof Wither) {
			e.getDrops().add(new ItemStack(Material.NETHER_STAR, 1));
		}
		// Starting at 1 makes the first drop certain. Each next one has chance 1/i, so a second is
		// 1/2 and a third is 1/2 x 1/3 = 1/6.
		int i=1;
		while(ifToContinue(i)) {
			i++;
			Material mat=randomizeMaterial();
			e.getDrops().add(new ItemStack(mat, randomizeQuantity(mat)));
		}
	}
}
