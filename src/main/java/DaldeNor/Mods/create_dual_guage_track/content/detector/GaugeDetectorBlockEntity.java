/*
 * On the server, each tick reads the observer edge point that the targeting behaviour is linked
 * to. It finds the train currently activating that observer in Create's global train map and
 * checks both bogeys of every carriage against the dial's track type. The block's POWERED state is
 * written only when the result differs from the current state. The dial sits on the top face, and
 * goggles show the selected gauge and the last written power state. Contraption transforms are
 * passed to the targeting behaviour alone.
 */
package DaldeNor.Mods.create_dual_guage_track.content.detector;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;
import DaldeNor.Mods.create_dual_guage_track.mixin.CarriageBogeyAccessor;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.Create;
import com.simibubi.create.api.contraption.transformable.TransformableBlockEntity;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.contraptions.StructureTransform;
import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.graph.EdgePointType;
import com.simibubi.create.content.trains.observer.TrackObserver;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollOptionBehaviour;

import java.util.List;
import java.util.UUID;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/// Powers the block while a train carrying the selected rail gauge covers the targeted observer.
///
/// Each carriage bogey's {@link TrackMaterial.TrackType} comes from its bogey block (read through
/// {@link CarriageBogeyAccessor}). If any bogey of the train on the observer matches the selected
/// gauge, the block stays powered until the observer is no longer activated by it.
public class GaugeDetectorBlockEntity extends SmartBlockEntity implements TransformableBlockEntity, IHaveGoggleInformation {

    /**
     * Holds the link to the observer on the track graph. It is created in addBehaviours, and tick,
     * the render box and transform all rely on it.
     */
    public TrackTargetingBehaviour<TrackObserver> edgePoint;
    /**
     * Stores the selected option as an index into DetectedGauge.
     */
    private ScrollOptionBehaviour<DetectedGauge> gauge;

    public GaugeDetectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        // Assigning inside the add call means the field and the behaviour list share one instance.
        behaviours.add(edgePoint = new TrackTargetingBehaviour<TrackObserver>(this, EdgePointType.OBSERVER));
        gauge = new ScrollOptionBehaviour<DetectedGauge>(DetectedGauge.class,
            Component.translatable("create_dual_guage_track.gauge_detector.gauge"), this, new TopFaceSlot());
        // STANDARD has index 1 among the three constants.
        gauge.value = DetectedGauge.STANDARD.ordinal();
        behaviours.add(gauge);
    }

    @Override
    public void tick() {
        super.tick();
        // Power is decided only on the server; clients receive the new state through the block
        // update.
        if (level.isClientSide()) return;

        // Starting from false means a missing or inactive observer turns the block off, so it
        // unpowers once the train leaves.
        boolean shouldBePowered = false;
        TrackObserver observer = getObserver();
        if (observer != null && observer.isActivated())
            shouldBePowered = carriesGauge(observer.getCurrentTrain(), getGauge().trackType());

        // Returning early when nothing changed avoids a setBlock and neighbour update on every
        // tick.
        if (isBlockPowered() == shouldBePowered) return;

        BlockState blockState = getBlockState();
        // Guards against a state without the property. UPDATE_ALL notifies neighbours and sends
        // the change to clients.
        if (blockState.hasProperty(GaugeDetectorBlock.POWERED))
            level.setBlock(worldPosition, blockState.setValue(GaugeDetectorBlock.POWERED, shouldBePowered),
                Block.UPDATE_ALL);
    }

    /// Whether any carriage of the train {@code trainId} rides a bogey of {@code gauge}.
    private static boolean carriesGauge(@Nullable UUID trainId, TrackMaterial.TrackType gauge) {
        if (trainId == null) return false;
        // The train may have been removed from the global map since the observer recorded its id,
        // which yields null and no power.
        Train train = Create.RAILWAYS.trains.get(trainId);
        if (train == null) return false;
        // Returns on the first match. For example, a carriage with a standard leading bogey and a
        // narrow trailing bogey satisfies NARROW.
        for (Carriage carriage : train.carriages) {
            // isGauge accepts null, so a carriage without a second bogey simply fails that half of
            // the check.
            if (isGauge(carriage.bogeys.getFirst(), gauge) || isGauge(carriage.bogeys.getSecond(), gauge))
                return true;
        }
        return false;
    }

    private static boolean isGauge(@Nullable CarriageBogey bogey, TrackMaterial.TrackType gauge) {
        if (bogey == null) return false;
        // The bogey block is read through the accessor mixin. The block's track type can depend on
        // the bogey's style, so both are passed.
        AbstractBogeyBlock<?> block = ((CarriageBogeyAccessor) bogey).cdg$getType();
        // Track types are compared by identity, matching the constants returned by
        // DetectedGauge.trackType.
        return block != null && block.getTrackType(bogey.getStyle()) == gauge;
    }

    @Nullable
    public TrackObserver getObserver() {
        // May return null, for example when nothing is targeted; tick treats that as unpowered.
        return edgePoint.getEdgePoint();
    }

    public DetectedGauge getGauge() {
        return gauge.get();
    }

    public boolean isBlockPowered() {
        // If the state has no POWERED property, the block counts as unpowered instead of throwing.
        return getBlockState().getOptionalValue(GaugeDetectorBlock.POWERED).orElse(false);
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        // The status line below reflects the stored block state rather than re-scanning the train.
        // The gauge name is indented one level.
        lang().translate("gauge_detector.goggles.header").forGoggles(tooltip);
        lang().translate("gauge_detector.goggles.detecting").style(ChatFormatting.GRAY).forGoggles(tooltip);
        lang().add(Component.translatable(getGauge().getTranslationKey())).style(ChatFormatting.AQUA).forGoggles(tooltip, 1);
        if (isBlockPowered())
            lang().translate("gauge_detector.goggles.passing").style(ChatFormatting.GOLD).forGoggles(tooltip);
        else
            lang().translate("gauge_detector.goggles.idle").style(ChatFormatting.DARK_GRAY).forGoggles(tooltip);
        // Returning true tells the goggles to show these lines.
        return true;
    }

    private static LangBuilder lang() {
        // Keys are resolved under the mod's own namespace, so "gauge_detector.goggles.header" is
        // prefixed with the mod id.
        return new LangBuilder(Create_dual_guage_track.MODID);
    }

    @Override
    protected AABB createRenderBoundingBox() {
        // The box spans from the detector to the targeted track position and is widened by 2
        // blocks on every side, so it covers both ends.
        return new AABB(Vec3.atLowerCornerOf(worldPosition), Vec3.atLowerCornerOf(edgePoint.getGlobalPosition()))
            .inflate(2);
    }

    @Override
    public void transform(BlockEntity be, StructureTransform transform) {
        // Only the track target needs transforming when the block is moved by a contraption, so it
        // keeps pointing at the same relative spot.
        edgePoint.transform(be, transform);
    }

    /// Mounts the gauge dial on the block's top face.
    private static class TopFaceSlot extends ValueBoxTransform {

        @Override
        public void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack ms) {
            // A 90° turn about X lays the value box flat so it faces upward.
            ms.mulPose(Axis.XP.rotationDegrees(90));
        }

        @Override
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            // 31/32 places the box at the block's centre, just below the top of a full block.
            return new Vec3(.5, 31 / 32f, .5);
        }
    }
}
