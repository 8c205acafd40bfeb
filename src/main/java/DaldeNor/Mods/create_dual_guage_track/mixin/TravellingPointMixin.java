/*
 * Wraps the track selector call inside TravellingPoint.travel so that the options pair is passed
 * through GaugeRouting.filter first. The selector, the graph and the original call are otherwise
 * untouched, so the selector picks only from whatever the filter leaves.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.GaugeRouting;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.trains.entity.TravellingPoint;

import net.createmod.catnip.data.Pair;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Hands the ways on at a junction through GaugeRouting.filter before the track selector picks one. */
@Mixin(TravellingPoint.class)
public abstract class TravellingPointMixin {

    @SuppressWarnings({"unchecked", "rawtypes"})
    @WrapOperation(method = "travel", at = @At(value = "INVOKE",
        target = "Lcom/simibubi/create/content/trains/entity/TravellingPoint$ITrackSelector;apply(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"))
    private Object create_dual_guage_track$filterByGauge(TravellingPoint.ITrackSelector selector, Object graph,
        Object options, Operation<Object> original) {
        // The options arrive as a raw Object under the generic apply signature, hence the raw Pair
        // cast and the suppressed warnings.
        return original.call(selector, graph, GaugeRouting.filter((Pair) options));
    }
}
