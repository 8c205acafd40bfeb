// Stand-in for Minecraft's SoundType: the block sound sets that are named.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType METAL = new SoundType(), NETHERITE_BLOCK = new SoundType();
}
