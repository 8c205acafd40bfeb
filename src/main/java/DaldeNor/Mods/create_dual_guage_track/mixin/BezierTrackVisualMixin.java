/*
 * Extends the stock curve visual with rail and seat instances for the extra rails of a dual-gauge
 * curve. The constructor hook creates every instance into one shared array and places each one
 * from the connection's baked poses. The delete and crumbling hooks then walk that same array.
 * When the curve is not dual-gauge or has no extra rails, the array stays null and both later
 * hooks return at once.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.access.CDGCenterAccess;
import DaldeNor.Mods.create_dual_guage_track.access.CDGTrackVisualAccess;
import DaldeNor.Mods.create_dual_guage_track.client.CDGPartials;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackVisual;
import com.simibubi.create.foundation.render.SpecialModels;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.transform.TransformStack;

import java.util.function.Consumer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the extra rails and their seats of a dual-gauge curve to the curve's
 * visual. The poses come from the baked segments of the connection; one rail
 * instance and one seat instance are created per segment and extra rail.
 */
@Mixin(targets = "com.simibubi.create.content.trains.track.TrackVisual$BezierTrackVisual")
public abstract class BezierTrackVisualMixin {

    /**
     * For R extra rails and S segments, rail r uses slots r*S to r*S+S-1 and its seats use slots
     * (R+r)*S onward. So the rails fill the first half of the array and the seats fill the second
     * half.
     */
    @Unique
    private TransformedInstance[] create_dual_guage_track$center;

    /**
     * Runs at the tail, so the stock constructor has finished before these instances are added.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void create_dual_guage_track$initCenter(TrackVisual outer, BezierConnection bc, CallbackInfo ci) {
        // Only dual-gauge materials get extra instances; for any other material the field stays
        // null.
        if (GaugePair.of(bc.getMaterial()) == null)
            return;
        BezierConnection.SegmentAngles segment = bc.getBakedSegments();
        PoseStack.Pose[][] rails = ((CDGCenterAccess) segment).cdg$extraRails();
        if (rails == null || rails.length == 0)
            return;

        CDGTrackVisualAccess access = (CDGTrackVisualAccess) outer;
        CDGCenterAccess extras = (CDGCenterAccess) segment;
        // When this array is null, every extra rail falls back to the right-hand segment model.
        boolean[] left = extras.cdg$extraLeft();
        PoseStack.Pose[][] seats = extras.cdg$extraSeats();
        TrackMaterial.TrackModelHolder models = bc.getMaterial().getModelHolder();
        int segCount = bc.getSegmentCount();

        // rail instances first, then seat instances, segCount per extra rail each
        create_dual_guage_track$center = new TransformedInstance[2 * segCount * rails.length];
        for (int r = 0; r < rails.length; r++) {
            TransformedInstance[] railInstances = new TransformedInstance[segCount];
            // Each extra rail asks for its own instancer and fills an array of exactly segCount
            // instances, one per segment.
            access.cdg$instancerProvider()
                .instancer(InstanceTypes.TRANSFORMED,
                    SpecialModels.flatChunk(left != null && left[r] ? models.leftSegment() : models.rightSegment()))
                .createInstances(railInstances);
            System.arraycopy(railInstances, 0, create_dual_guage_track$center, r * segCount, segCount);
            TransformedInstance[] seatInstances = new TransformedInstance[segCount];
            access.cdg$instancerProvider()
                .instancer(InstanceTypes.TRANSFORMED,
                    SpecialModels.flatChunk(CDGPartials.seatFor(bc.getMaterial())))
                .createInstances(seatInstances);
            // Worked example with R=2 and S=3: rail 1 goes to slots 3-5 and its seats go to slots
            // (2+1)*3 = 9 to 11 of the 12-slot array.
            System.arraycopy(seatInstances, 0, create_dual_guage_track$center,
                (rails.length + r) * segCount, segCount);
        }

        // anchor the segment transforms at the visual's position; a missing
        // pose hides the instance by zeroing its transform
        PoseStack pose = new PoseStack();
        TransformStack.of(pose)
            .translate(access.cdg$visualPos());
        for (int r = 0; r < rails.length; r++) {
            // Segment indices start at 1, so segment i writes slot i-1 within its rail's block.
            for (int i = 1; i < segment.length; i++) {
                place(create_dual_guage_track$center[r * segCount + i - 1], pose, rails[r][i]);
                // A rail with no matching seat row passes null, which hides that seat instance.
                place(create_dual_guage_track$center[(rails.length + r) * segCount + i - 1], pose,
                    seats != null && r < seats.length ? seats[r][i] : null);
            }
        }
    }

    /**
     * Composes the visual's base translation with the segment pose, or zeroes the transform when
     * no pose exists; in both cases it marks the instance changed.
     */
    @Unique
    private static void place(TransformedInstance instance, PoseStack pose,
        PoseStack.Pose at) {
        if (at == null) {
            instance.setZeroTransform()
                .setChanged();
            return;
        }
        instance.setTransform(pose)
            .mul(at)
            .setChanged();
    }

    /**
     * Frees the extra instances along with the stock ones; null slots are skipped.
     */
    @Inject(method = "delete", at = @At("TAIL"))
    private void create_dual_guage_track$deleteCenter(CallbackInfo ci) {
        if (create_dual_guage_track$center == null)
            return;
        for (TransformedInstance d : create_dual_guage_track$center)
            if (d != null)
                d.delete();
    }

    /**
     * Hands the extra instances to the crumbling overlay so block-breaking cracks also cover them.
     */
    @Inject(method = "collectCrumblingInstances", at = @At("TAIL"))
    private void create_dual_guage_track$collectCenter(Consumer<Instance> consumer, CallbackInfo ci) {
        if (create_dual_guage_track$center == null)
            return;
        for (TransformedInstance d : create_dual_guage_track$center)
            if (d != null)
                consumer.accept(d);
    }
}
