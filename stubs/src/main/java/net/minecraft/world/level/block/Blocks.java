// Stand-in for Minecraft's Blocks: the vanilla blocks that are named.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of());
    public static final Block GOLD_BLOCK = new Block(BlockBehaviour.Properties.of().strength(3));
}
