// Stand-in for Bukkit's Material: the blocks and items the plugins name, with their stack sizes.
package org.bukkit;

/**
 * Only the listed constants exist here, whereas Bukkit's Material covers every block and item.
 */
public enum Material {
    AIR, STONE, WATER, EMERALD_BLOCK, TORCH, LEVER, WOOD_BUTTON, STONE_BUTTON, WOODEN_DOOR(1), LONG_GRASS, DEAD_BUSH,
    CROPS, SNOW, SPONGE, SIGN(16), PAPER, BOOK_AND_QUILL(1), WRITTEN_BOOK(16),
    WATCH, APPLE, BLAZE_POWDER, BLAZE_ROD, BONE, ANVIL, BUCKET(16), CAKE(1), CARROT_ITEM, BOOKSHELF, COMPASS,
    NETHER_STALK, COOKIE, DIAMOND, ENCHANTMENT_TABLE, EMERALD, ENDER_PEARL(16), GHAST_TEAR, GLASS_BOTTLE,
    GLOWSTONE_DUST, GOLDEN_APPLE, GOLDEN_CARROT, LADDER, LEATHER, MAGMA_CREAM, MELON, BREWING_STAND_ITEM, NETHER_STAR,
    BAKED_POTATO, MUSHROOM_SOUP(1), RED_ROSE, REDSTONE, ROTTEN_FLESH, SKULL_ITEM, TNT, SUGAR_CANE, SULPHUR, VINE,
    WHEAT, IRON_INGOT;

    private final int maxStackSize;

    Material() {
        this(64);
    }

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }
}
