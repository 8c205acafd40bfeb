package DaldeNor.Mods.create_dual_guage_track.content;

import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

/**
 * TrackBlock with extra blockstate flags for the narrow gauge.
 */
public class DualGaugeTrackBlock extends TrackBlock {

    // Orientation of the primary narrow spoke.
    public static final BooleanProperty FLIPPED = BooleanProperty.create("cdg_flipped");
    // Orientation of the secondary spoke on crossing shapes.
    public static final BooleanProperty FLIPPED_ALT = BooleanProperty.create("cdg_flipped_alt");

    // Narrow end computed by NarrowTransitions.
    public static final EnumProperty<NarrowEnd> NARROW_END =
            EnumProperty.create("cdg_narrow_end", NarrowEnd.class);

    /**
     * Serialized names are stored as the values of the cdg_narrow_end blockstate property, so
     * renaming one changes what saved states mean.
     */
    public enum NarrowEnd implements StringRepresentable {
        NONE("none"), POSITIVE("positive"), NEGATIVE("negative");

        private final String name;

        NarrowEnd(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }

    public DualGaugeTrackBlock(BlockBehaviour.Properties properties, TrackMaterial material) {
        super(properties, material);
        // Starts from TrackBlock's default state and sets the three added properties, with no
        // narrow end by default.
        this.registerDefaultState(this.defaultBlockState()
            .setValue(FLIPPED, false)
            .setValue(FLIPPED_ALT, false)
            .setValue(NARROW_END, NarrowEnd.NONE));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(FLIPPED, FLIPPED_ALT, NARROW_END);
    }

    @Override
    public BlockState updateShape(BlockState state, Direction direction, BlockState neighbourState,
                                  LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // Compute the narrow end from super's result, not the incoming state.
        BlockState updated = super.updateShape(state, direction, neighbourState, level, pos, neighbourPos);
        // Super may hand back a different block that lacks NARROW_END, and setValue would throw on
        // it.
        if (!updated.is(this)) {
            return updated;
        }
        return updated.setValue(NARROW_END, NarrowTransitions.narrowEndFor(level, pos, updated));
    }

    // Game tick at which each position was newly placed, per level.
    private static final Map<Level, Map<BlockPos, Long>> FRESH = new WeakHashMap<>();

    /**
     * True only during the same game tick in which the position was recorded by onPlace.
     */
    public static boolean isFresh(Level level, BlockPos pos) {
        Map<BlockPos, Long> m = FRESH.get(level);
        Long t = m == null ? null : m.get(pos);
        return t != null && t == level.getGameTime();
    }

    @Override
    public void onPlace(BlockState state, Level level, BlockPos pos,
                        BlockState oldState, boolean isMoving) {
        super.onPlace(state, level, pos, oldState, isMoving);
        // FRESH is only filled on the server side.
        if (level.isClientSide) return;
        // onPlace also fires when this block only changes state, such as a flip update, and that
        // must not mark the position as newly placed.
        if (!(oldState.getBlock() instanceof DualGaugeTrackBlock)) {
            Map<BlockPos, Long> m = FRESH.computeIfAbsent(level, k -> new HashMap<>());
            long now = level.getGameTime();
            // Past 1024 entries, entries from earlier ticks are dropped; entries from the current
            // tick stay, so the map can still grow within one tick.
            if (m.size() > 1024) m.values().removeIf(t -> t != now);
            // The stored key must not change afterwards, so a mutable position is copied first.
            m.put(pos.immutable(), now);
        }
        // Runs on every placement, including state changes of the same block.
        NarrowTransitions.refreshRun(level, pos);
    }

    // Carries the flip bits of both pieces over when tracks overlap into a crossing.
    @Override
    public BlockState overlay(BlockGetter world, BlockPos pos, BlockState existing, BlockState placed) {
        BlockState result = super.overlay(world, pos, existing, placed);
        // Only a dual-gauge piece placed onto a result that carries the alternate flip bit is
        // handled here. When nothing new forms, as over an existing crossing, the existing piece
        // keeps its bits.
        if (placed.getBlock() != this || !result.hasProperty(FLIPPED_ALT) || result == existing) return result;

        // Crossing shapes: the primary spoke takes FLIPPED, the secondary takes FLIPPED_ALT
        TrackShape primary;
        TrackShape secondary;
        switch (result.getValue(SHAPE)) {
            case CR_O -> { primary = TrackShape.XO; secondary = TrackShape.ZO; }
            case CR_D -> { primary = TrackShape.PD; secondary = TrackShape.ND; }
            case CR_PDX -> { primary = TrackShape.XO; secondary = TrackShape.PD; }
            case CR_PDZ -> { primary = TrackShape.ZO; secondary = TrackShape.PD; }
            case CR_NDX -> { primary = TrackShape.XO; secondary = TrackShape.ND; }
            case CR_NDZ -> { primary = TrackShape.ZO; secondary = TrackShape.ND; }
            default -> { return result; }
        }
        // For example, on CR_PDX with existing XO and placed PD, FLIPPED comes from existing and
        // FLIPPED_ALT comes from placed.
        BlockState primaryPiece = existing.getValue(SHAPE) == primary ? existing : placed;
        BlockState secondaryPiece = existing.getValue(SHAPE) == secondary ? existing : placed;
        // A plain TrackBlock piece has no FLIPPED property and counts as not flipped.
        return result
            .setValue(FLIPPED, primaryPiece.hasProperty(FLIPPED) && primaryPiece.getValue(FLIPPED))
            .setValue(FLIPPED_ALT, secondaryPiece.hasProperty(FLIPPED) && secondaryPiece.getValue(FLIPPED));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext ctx) {
        BlockState state = super.getStateForPlacement(ctx);
        // A null state means placement was refused. Without a player there is no look direction,
        // so the default orientation stays.
        if (state == null || ctx.getPlayer() == null || !state.hasProperty(FLIPPED)) return state;

        // Set the orientation bit from the player's horizontal look, then the narrow end.
        Vec3 look = ctx.getPlayer().getLookAngle().multiply(1, 0, 1);
        if (Mth.equal(look.length(), 0)) return state; // directly up/down; keep default
        look = look.normalize();

        List<Vec3> axes = state.getValue(SHAPE).getAxes();
        if (axes.isEmpty()) return state; // no axis to orient against
        // Flip when the player looks against the shape's first axis.
        state = state.setValue(FLIPPED, look.dot(axes.get(0).normalize()) < 0);
        return state.setValue(NARROW_END,
            NarrowTransitions.narrowEndFor(ctx.getLevel(), ctx.getClickedPos(), state));
    }
}
