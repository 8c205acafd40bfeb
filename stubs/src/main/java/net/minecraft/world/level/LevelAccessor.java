// Stand-in for Minecraft's LevelAccessor: the world view handed to updateShape.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {}
