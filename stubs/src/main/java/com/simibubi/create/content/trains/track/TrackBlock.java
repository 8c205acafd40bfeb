// Stand-in for Create's TrackBlock: a track piece with a shape, placed by look and merged into crossings.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

public class TrackBlock extends Block implements IBE<TrackBlockEntity> {
    public static final EnumProperty<TrackShape> SHAPE = EnumProperty.create("shape", TrackShape.class);
    private static final Set<TrackShape> STRAIGHT = EnumSet.of(TrackShape.XO, TrackShape.ZO, TrackShape.PD, TrackShape.ND);

    private final TrackMaterial material;

    public TrackBlock(BlockBehaviour.Properties properties, TrackMaterial material) {
        super(properties);
        this.material = material;
        registerDefaultState(defaultBlockState().setValue(SHAPE, TrackShape.ZO));
    }

    public TrackMaterial getMaterial() {
        return material;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(SHAPE);
    }

    /**
     * Chooses only among the four flat straights and picks XO when there is no player; Create's
     * placement also weighs ascending shapes.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        TrackShape best = TrackShape.XO;
        if (ctx.getPlayer() != null) {
            Vec3 look = ctx.getPlayer().getLookAngle();
            double bestDot = -1;
            for (TrackShape shape : STRAIGHT) {
                Vec3 axis = shape.getAxes().get(0);
                double dot = Math.abs(look.x * axis.x + look.z * axis.z) / axis.length();
                if (dot > bestDot) {
                    bestDot = dot;
                    best = shape;
                }
            }
        }
        return defaultBlockState().setValue(SHAPE, best);
    }

    public BlockState overlay(BlockGetter world, BlockPos pos, BlockState existing, BlockState placed) {
        if (placed.getBlock() != this)
            return existing;
        TrackShape a = existing.getValue(SHAPE), b = placed.getValue(SHAPE);
        if (a == b || !STRAIGHT.contains(a) || !STRAIGHT.contains(b))
            return existing;
        // the crossing whose two axes are those of the two straights
        List<Vec3> axes = List.of(a.getAxes().get(0), b.getAxes().get(0));
        for (TrackShape s : TrackShape.values())
            if (s.name().startsWith("CR") && s.getAxes().containsAll(axes))
                return existing.setValue(SHAPE, s);
        return existing;
    }

    /** A block that the TRACK type does not accept gets no block entity. */
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().isValid(state) ? IBE.super.newBlockEntity(pos, state) : null;
    }

    @Override
    public Class<TrackBlockEntity> getBlockEntityClass() {
        return TrackBlockEntity.class;
    }

    @Override
    public BlockEntityType<TrackBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.TRACK.get();
    }
}
