// Stand-in for Minecraft's Level: block states per position, block entities, game time and neighbour updates.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class Level implements LevelAccessor, BlockAndTintGetter {
    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime;

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() { return isClientSide; }

    public ResourceKey<Level> dimension() { return dimension; }

    public long getGameTime() { return gameTime; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState s = states.get(pos);
        return s != null ? s : Blocks.AIR.defaultBlockState();
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    /**
     * No height limit is checked, unlike Minecraft, which rejects positions outside the build
     * range and returns false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state)
            return false;
        if (state.is(Blocks.AIR))
            states.remove(pos);
        else
            states.put(pos, state);
        if (!isClientSide)
            old.getBlock().onRemove(old, this, pos, state, false);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(pos);
            if (state.getBlock() instanceof EntityBlock eb) {
                BlockEntity be = eb.newBlockEntity(pos, state);
                if (be != null) {
                    be.setLevel(this);
                    blockEntities.put(pos, be);
                }
            }
        } else if (blockEntities.get(pos) != null)
            blockEntities.get(pos).setBlockState(state);
        if (!isClientSide)
            state.getBlock().onPlace(state, this, pos, old, false);
        // Flag 1 only posts the NeoForge event here; Minecraft also calls neighborChanged on the
        // six neighbours.
        if ((flags & 1) != 0)
            NeoForge.EVENT_BUS.post(new BlockEvent.NeighborNotifyEvent(this, pos, state, EnumSet.allOf(Direction.class), false));
        if ((flags & 16) == 0)
            for (Direction dir : Direction.values()) {
                BlockPos nPos = pos.relative(dir);
                BlockState nState = getBlockState(nPos);
                BlockState s = nState.getBlock().updateShape(nState, dir.getOpposite(), state, this, nPos, pos);
                if (s != nState)
                    setBlock(nPos, s, flags & ~1 & ~32);
            }
        return true;
    }

    @SuppressWarnings("unchecked")
    public void tick() {
        gameTime++;
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            BlockState state = be.getBlockState();
            // skip entities removed by an earlier ticker this tick
            if (blockEntities.get(be.getBlockPos()) != be || !(state.getBlock() instanceof EntityBlock eb))
                continue;
            BlockEntityTicker<BlockEntity> ticker = eb.getTicker(this, state, (BlockEntityType<BlockEntity>) be.getType());
            if (ticker != null)
                ticker.tick(this, be.getBlockPos(), state, be);
        }
    }

    public int getSignal(BlockPos pos, Direction dir) {
        BlockState state = getBlockState(pos);
        return state.getBlock().getSignal(state, this, pos, dir);
    }
}
