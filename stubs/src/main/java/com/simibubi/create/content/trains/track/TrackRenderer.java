// Stand-in for Create's TrackRenderer: model angles and drawing of curved track.
package com.simibubi.create.content.trains.track;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;
import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class TrackRenderer {
    // (pitch, yaw, roll) so that rotateY(yaw).rotateX(pitch).rotateZ(roll) points +Z along diff and -X along normal.
    public static Vec3 getModelAngles(Vec3 normal, Vec3 diff) {
        double yaw = Math.atan2(diff.x, diff.z), pitch = Math.atan2(-diff.y, diff.horizontalDistance());
        Vec3 x = new Vec3(Math.cos(yaw), 0, -Math.sin(yaw));
        Vec3 y = new Vec3(Math.sin(pitch) * Math.sin(yaw), Math.cos(pitch), Math.sin(pitch) * Math.cos(yaw));
        return new Vec3(pitch, yaw, Math.atan2(-normal.dot(y), -normal.dot(x)));
    }

    /**
     * Every connection passed in is drawn, ties and rails only, whereas Create's version returns
     * early for a connection that is not primary.
     */
    public static void renderBezierTurn(Level level, BezierConnection bc, PoseStack ms, VertexConsumer vb) {
        BezierConnection.SegmentAngles segs = bc.getBakedSegments();
        TrackMaterial.TrackModelHolder models = bc.getMaterial().getModelHolder();
        for (int i = 1; i < segs.length; i++) {
            int light = LevelRenderer.getLightColor(level, segs.lightPosition[i].offset(bc.bePositions.getFirst()));
            draw(models.tie(), segs.tieTransform[i], light, ms, vb);
            draw(models.leftSegment(), segs.railTransforms[i].getFirst(), light, ms, vb);
            draw(models.rightSegment(), segs.railTransforms[i].getSecond(), light, ms, vb);
        }
    }

    private static void draw(PartialModel model, PoseStack.Pose p, int light, PoseStack ms, VertexConsumer vb) {
        CachedBuffers.partial(model, Blocks.AIR.defaultBlockState()).mulPose(p.pose()).mulNormal(p.normal())
            .light(light).renderInto(ms, vb);
    }
}
