/*
 * Adds a second pass to Create's bezier track drawing: for the primary connection of a dual-gauge
 * material it reads the extra rail and seat poses that SegmentAnglesMixin baked into the
 * connection's SegmentAngles and draws them with the material's rail and seat models. Light is
 * sampled per segment from the baked light positions, shifted by the first block-entity position.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.access.CDGCenterAccess;
import DaldeNor.Mods.create_dual_guage_track.client.CDGPartials;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackRenderer;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(TrackRenderer.class)
public class TrackRendererMixin {
    // After the vanilla bezier turn, renders the extra rails and seats baked into the segment angles
    // (see CDGCenterAccess) for dual-gauge materials.
    @Inject(method = "renderBezierTurn", at = @At("TAIL"))
    private static void create_dual_guage_track$renderCenterRail(Level level, BezierConnection bc, PoseStack ms,
        VertexConsumer buffer, CallbackInfo ci) {
        // Plain materials have nothing extra to draw; their extra rail array is never filled by
        // the bake.
        if (!bc.isPrimary() || GaugePair.of(bc.getMaterial()) == null)
            return;
        BezierConnection.SegmentAngles segment = bc.getBakedSegments();
        PoseStack.Pose[][] extra = ((CDGCenterAccess) segment).cdg$extraRails();
        // Null when the curve had fewer than two samples, because baking returned before storing
        // any arrays.
        if (extra == null)
            return;

        // Light positions are stored relative to the first end, so each lookup adds this offset
        // back.
        BlockPos offset = bc.bePositions.getFirst();
        BlockState rendered = Blocks.AIR.defaultBlockState();
        CDGCenterAccess extras = (CDGCenterAccess) segment;
        boolean[] left = extras.cdg$extraLeft();
        PoseStack.Pose[][] seats = extras.cdg$extraSeats();
        TrackMaterial.TrackModelHolder modelHolder = bc.getMaterial()
            .getModelHolder();

        ms.pushPose();
        // Segment index 0 is skipped because the bake only fills poses from the second sample's
        // ordinal onward.
        for (int k = 0; k < extra.length; k++)
            for (int i = 1; i < segment.length; i++) {
                int light = LevelRenderer.getLightColor(level, segment.lightPosition[i].offset(offset));
                // left[k] picks the left or right rail model; on an eased side change the rails
                // come in pairs marked true then false.
                if (extra[k][i] != null) {
                    SuperByteBuffer plate =
                        CachedBuffers.partial(left != null && left[k] ? modelHolder.leftSegment()
                            : modelHolder.rightSegment(), rendered);
                    plate.mulPose(extra[k][i].pose())
                        .mulNormal(extra[k][i].normal())
                        .light(light)
                        .renderInto(ms, buffer);
                }
                // Seats are built in step with the extra rails, but k is still checked against
                // their length before reading.
                if (seats != null && k < seats.length && seats[k][i] != null) {
                    SuperByteBuffer seat =
                        CachedBuffers.partial(CDGPartials.seatFor(bc.getMaterial()),
                            rendered);
                    seat.mulPose(seats[k][i].pose())
                        .mulNormal(seats[k][i].normal())
                        .light(light)
                        .renderInto(ms, buffer);
                }
            }
        // Pops the pose pushed before the loop so the caller's stack is left as it was.
        ms.popPose();
    }
}
