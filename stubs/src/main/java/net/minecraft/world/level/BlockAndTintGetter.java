// Stand-in for Minecraft's BlockAndTintGetter: the block view handed to models.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {}
