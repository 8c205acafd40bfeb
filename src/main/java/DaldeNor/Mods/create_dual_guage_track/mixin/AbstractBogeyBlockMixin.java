package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.google.common.collect.ImmutableSet;
import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.bogey.BogeyStyle;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.graph.TrackEdge;
import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets bogeys ride and pathfind over dual-gauge track.
 *
 * <p>Both hooks have the same shape: outside a dual-gauge track this block
 * behaves exactly as stock. On one, a bogey whose gauge the track's pair
 * carries is treated as compatible.
 */
@Mixin(AbstractBogeyBlock.class)
public abstract class AbstractBogeyBlockMixin {

    /**
     * Reports the track as compatible when the bogey's gauge is one of the
     * gauges carried by the dual-gauge track under it.
     */
    @Inject(method = "isOnIncompatibleTrack", at = @At("HEAD"), cancellable = true)
    private void cdg$allowDualGaugeRiding(Carriage carriage, boolean leading,
        CallbackInfoReturnable<Boolean> cir) {
        TravellingPoint point = leading ? carriage.getLeadingPoint() : carriage.getTrailingPoint();
        CarriageBogey bogey = leading ? carriage.leadingBogey() : carriage.trailingBogey();
        TrackEdge edge = point.edge;
        // A point that is not on an edge leaves the decision to the stock check.
        if (edge == null)
            return;
        GaugePair pair = GaugePair.of(edge.getTrackMaterial());
        // Track that is not dual gauge falls through to the stock check unchanged.
        if (pair == null)
            return;
        TrackMaterial.TrackType bogeyType = ((AbstractBogeyBlock<?>) (Object) this).getTrackType(bogey.getStyle());
        // This hook only ever clears incompatibility. When the pair does not carry the bogey's
        // gauge, the stock check still runs and decides.
        if (pair.carries(bogeyType))
            cir.setReturnValue(false);
    }

    /**
     * Adds the track type of every dual-gauge pair that carries this bogey's
     * gauge to the types it may pathfind over.
     */
    @Inject(method = "getValidPathfindingTypes", at = @At("RETURN"), cancellable = true)
    private void cdg$addDualGaugePathfinding(BogeyStyle style, CallbackInfoReturnable<Set<TrackMaterial.TrackType>> cir) {
        TrackMaterial.TrackType bogeyType = ((AbstractBogeyBlock<?>) (Object) this).getTrackType(style);
        // The builder is made lazily, so when no pair carries this gauge the stock set is returned
        // as is.
        ImmutableSet.Builder<TrackMaterial.TrackType> types = null;
        for (GaugePair pair : GaugePair.ALL) {
            if (!pair.carries(bogeyType))
                continue;
            if (types == null)
                types = ImmutableSet.<TrackMaterial.TrackType>builder().addAll(cir.getReturnValue());
            types.add(pair.trackType);
        }
        if (types != null)
            cir.setReturnValue(types.build());
    }
}
