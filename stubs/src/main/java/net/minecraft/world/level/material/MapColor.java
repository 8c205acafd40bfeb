// Stand-in for Minecraft's MapColor: the map colours that are named.
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor PODZOL = new MapColor();
}
