/*
 * Renders the gauge detector's block entity. The superclass draws its smart behaviours first.
 * Then, if the block at the edge point's target is a track, the pose stack is shifted from the
 * detector to that track so the shared track-targeting marker can be drawn there, and restored
 * afterwards.
 */
package DaldeNor.Mods.create_dual_guage_track.client;

import DaldeNor.Mods.create_dual_guage_track.content.detector.GaugeDetectorBlockEntity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.renderer.SmartBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;

/// Draws the gauge detector's value panel and, like Create's train observer, the marker on its target track.
public class GaugeDetectorRenderer extends SmartBlockEntityRenderer<GaugeDetectorBlockEntity> {

    public GaugeDetectorRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(GaugeDetectorBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer,
                              int light, int overlay) {
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);
        // The target is read again every frame, so the marker follows whatever position the edge
        // point currently holds.
        BlockPos target = be.edgePoint.getGlobalPosition();
        // No marker until the detector is bound to a track.
        if (!(be.getLevel().getBlockState(target).getBlock() instanceof TrackBlock))
            return;
        // The pose starts at the detector's own block, so the marker is drawn at the target minus
        // the detector's position. For example, a detector at (0,64,0) and a track at (2,64,-1)
        // give a translation of (2,0,-1). The push and pop keep this shift from reaching later
        // renders.
        BlockPos offset = target.subtract(be.getBlockPos());
        ms.pushPose();
        ms.translate(offset.getX(), offset.getY(), offset.getZ());
        TrackTargetingBehaviour.render(be.getLevel(), target, ms, buffer, light, overlay);
        ms.popPose();
    }
}
