/*
 * Adjusts where a bogey is drawn and how it is aimed on dual-gauge track. The anchor hook averages
 * a sideways offset taken at the leading and trailing points. That offset comes from
 * NarrowTransitions when it reports one, otherwise from the gauge pair's lateral offset. The angle
 * hook shifts each point position by the same transition offset, so the bogey's heading follows
 * the shifted rail.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.LevelLookup;
import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.bogey.BogeyStyle;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.track.TrackMaterial;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Moves a bogey sideways onto the rail of its own gauge on dual-gauge track. */
@Mixin(CarriageBogey.class)
public abstract class CarriageBogeyMixin {

    /**
     * The bogey block whose track type, together with the current style, gives the gauge to offset
     * for.
     */
    @Shadow
    AbstractBogeyBlock<?> type;

    @Shadow
    public Carriage carriage;

    @Shadow
    public abstract TravellingPoint leading();

    @Shadow
    public abstract TravellingPoint trailing();

    @Shadow
    public abstract BogeyStyle getStyle();

    /**
     * Adds the mean of the lateral offsets at the leading and trailing points
     * to the bogey's anchor position.
     */
    @Inject(method = "getAnchorPosition(Z)Lnet/minecraft/world/phys/Vec3;", at = @At("RETURN"), cancellable = true)
    private void cdg$applyDualGaugeLateralOffset(boolean flipUpsideDown, CallbackInfoReturnable<Vec3> cir) {
        Vec3 base = cir.getReturnValue();
        if (base == null)
            return;
        TravellingPoint lead = leading();
        TravellingPoint trail = trailing();
        // Without a leading edge or a trailing point, no gauge lookup can be made, so the stock
        // anchor stands.
        if (lead == null || lead.edge == null || trail == null)
            return;
        TrackMaterial.TrackType gauge = type.getTrackType(getStyle());
        TrackGraph graph = carriage.train.graph;
        Level level = LevelLookup.levelFor(lead);
        // The two point offsets are averaged; for example, (0.5,0,0) at the lead and (0.3,0,0) at
        // the trail give (0.4,0,0).
        Vec3 offset = create_dual_guage_track$offsetAt(level, lead, graph, gauge, flipUpsideDown)
            .add(create_dual_guage_track$offsetAt(level, trail, graph, gauge, flipUpsideDown))
            .scale(0.5);
        // Near-zero offsets keep the stock vector in place of adding a negligible shift.
        if (offset.lengthSqr() > 1.0e-10)
            cir.setReturnValue(base.add(offset));
    }

    /**
     * The transition offset at the point if there is one, otherwise the pair's
     * lateral offset for the gauge, perpendicular to the bogey's horizontal heading.
     */
    @Unique
    private Vec3 create_dual_guage_track$offsetAt(Level level, TravellingPoint point,
        TrackGraph graph, TrackMaterial.TrackType gauge, boolean flipUpsideDown) {
        // A transition offset takes precedence over the pair's fixed lateral value; without a
        // level, none is looked up.
        Vec3 offset = level == null ? null : NarrowTransitions.worldOffset(level, point, graph, gauge);
        if (offset != null)
            return offset;
        GaugePair pair = point.edge == null ? null : GaugePair.of(point.edge.getTrackMaterial());
        // Zero lateral covers both plain track and a gauge with no offset in its pair.
        double lateral = pair == null ? 0 : pair.lateralOffsetFor(gauge);
        if (lateral == 0)
            return Vec3.ZERO;
        // The heading always runs from the trailing point to the leading point, whichever point is
        // being measured, with the vertical part removed.
        Vec3 heading = leading().getPosition(graph, flipUpsideDown)
            .subtract(trailing().getPosition(graph, flipUpsideDown))
            .multiply(1, 0, 1);
        // When the two points coincide horizontally, no perpendicular exists, so no offset is
        // applied.
        if (heading.lengthSqr() < 1.0e-6)
            return Vec3.ZERO;
        heading = heading.normalize();
        // Rotating the heading a quarter turn in the horizontal plane gives the sideways axis;
        // heading (1,0,0) gives (0,0,1), which is then scaled by lateral.
        return new Vec3(-heading.z, 0, heading.x).scale(lateral);
    }

    /**
     * Shifts the point positions used for the bogey's angles by the transition
     * offset, so the bogey is aimed along the rail it rides on.
     */
    @WrapOperation(method = "updateAngles",
        at = @At(value = "INVOKE",
            target = "Lcom/simibubi/create/content/trains/entity/TravellingPoint;getPosition(Lcom/simibubi/create/content/trains/graph/TrackGraph;)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 create_dual_guage_track$aimAlongOffsetRail(TravellingPoint point, TrackGraph graph,
        Operation<Vec3> original) {
        // Only the transition offset is applied here, not the pair's lateral offset.
        Vec3 position = original.call(point, graph);
        Level level = LevelLookup.levelFor(point);
        if (level == null || point.edge == null)
            return position;
        Vec3 offset = NarrowTransitions.worldOffset(level, point, graph, type.getTrackType(getStyle()));
        return offset == null ? position : position.add(offset);
    }
}
