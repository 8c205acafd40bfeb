// Stand-in for Minecraft's BlockBehaviour: block settings and the overridable block callbacks.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;

/**
 * Keeps only four block settings, so ofFullCopy copies just those.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {}

    public BlockState updateShape(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
                                  BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    public boolean isSignalSource(BlockState state) { return false; }

    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return 0; }

    public static class Properties {
        MapColor mapColor;
        float strength;
        SoundType sound;
        boolean occlusion = true;

        public static Properties of() { return new Properties(); }

        public static Properties ofFullCopy(BlockBehaviour block) {
            Properties p = new Properties(), o = block.properties;
            p.mapColor = o.mapColor;
            p.strength = o.strength;
            p.sound = o.sound;
            p.occlusion = o.occlusion;
            return p;
        }

        public Properties mapColor(MapColor c) {
            mapColor = c;
            return this;
        }

        /**
         * Stores a single number; Minecraft's strength(float) sets both destroy time and explosion
         * resistance from it.
         */
        public Properties strength(float s) {
            strength = s;
            return this;
        }

        public Properties sound(SoundType s) {
            sound = s;
            return this;
        }

        public Properties noOcclusion() {
            occlusion = false;
            return this;
        }
    }
}
