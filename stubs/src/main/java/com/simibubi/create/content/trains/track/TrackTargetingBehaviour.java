// Stand-in for Create's TrackTargetingBehaviour: a block entity's link to an edge point on a targeted track.
package com.simibubi.create.content.trains.track;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.Create;
import com.simibubi.create.content.contraptions.StructureTransform;
import com.simibubi.create.content.trains.graph.EdgePointType;
import com.simibubi.create.content.trains.signal.TrackEdgePoint;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.Map;

import net.createmod.catnip.data.Pair;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.joml.Vector3f;

public class TrackTargetingBehaviour<T extends TrackEdgePoint> extends BlockEntityBehaviour {
    public static final BehaviourType<TrackTargetingBehaviour<?>> TYPE = new BehaviourType<>();

    private final EdgePointType<T> edgePointType;
    // relative to the block entity; ZERO means no target
    private BlockPos targetTrack = BlockPos.ZERO;

    public TrackTargetingBehaviour(SmartBlockEntity be, EdgePointType<T> edgePointType) {
        super(be);
        this.edgePointType = edgePointType;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    public void setTarget(BlockPos global) {
        targetTrack = global.subtract(blockEntity.getBlockPos());
    }

    public BlockPos getGlobalPosition() {
        return targetTrack.offset(blockEntity.getBlockPos());
    }

    /**
     * Always null here, so a curved target is never reported; Create's behaviour returns the curve
     * location when the target lies on a curve.
     */
    public Object getTargetBezier() {
        return null;
    }

    /**
     * Points live in one map keyed by type and position and are made on the server at first
     * request, unlike Create's, which places them on the track graph's edges.
     */
    @SuppressWarnings("unchecked")
    public T getEdgePoint() {
        if (targetTrack.equals(BlockPos.ZERO))
            return null;
        BlockPos pos = getGlobalPosition();
        Map<Pair<EdgePointType<?>, BlockPos>, TrackEdgePoint> points = Create.RAILWAYS.points;
        Pair<EdgePointType<?>, BlockPos> key = Pair.of(edgePointType, pos);
        Level level = blockEntity.getLevel();
        if (level != null && !level.isClientSide() && !points.containsKey(key)) {
            T point = edgePointType.create();
            point.position = pos;
            points.put(key, point);
        }
        return (T) points.get(key);
    }

    // the block entity is gone: its edge point is taken off the track
    @Override
    public void destroy() {
        Level level = blockEntity.getLevel();
        if (level != null && !level.isClientSide() && !targetTrack.equals(BlockPos.ZERO))
            Create.RAILWAYS.points.remove(Pair.of(edgePointType, getGlobalPosition()));
    }

    /**
     * Only the offset is turned; the target is also never saved to or read from NBT, as Create's
     * behaviour does.
     */
    public void transform(BlockEntity be, StructureTransform transform) {
        targetTrack = transform.applyWithoutOffset(targetTrack);
    }

    /**
     * Writes a single vertex instead of drawing Create's target overlay model.
     */
    public static void render(LevelAccessor level, BlockPos pos, PoseStack ms, MultiBufferSource buffer, int light,
        int overlay) {
        Vector3f v = ms.last().pose().transformPosition(.5f, .1f, .5f, new Vector3f());
        buffer.getBuffer(RenderType.solid()).addVertex(v.x, v.y, v.z);
    }
}
