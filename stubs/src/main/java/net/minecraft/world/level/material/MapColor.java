// Stand-in of the game's API, written from this mod's calls.
package net.minecraft.world.level.material;

public enum MapColor {
    SAND, COLOR_BROWN, QUARTZ, COLOR_LIGHT_BLUE, TERRACOTTA_WHITE, COLOR_PINK
}
