// Stand-in for the materials that ItemBlocker, its config.yml and its tests name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, STONE, NETHERRACK, DIAMOND, ANCIENT_DEBRIS, NETHERITE_SCRAP, NETHERITE_INGOT, NETHERITE_BLOCK,
    NETHERITE_SWORD, NETHERITE_CHESTPLATE, SHIELD, ELYTRA, CARVED_PUMPKIN, PLAYER_HEAD, SKELETON_SKULL,
    WITHER_SKELETON_SKULL, ZOMBIE_HEAD, CREEPER_HEAD, DRAGON_HEAD, PIGLIN_HEAD;

    public boolean isAir() { return this == AIR; }

    /** Any case; null when no material has the name. */
    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, a minecraft: prefix or spaces in the name give null.
            return valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
