/*
 * Hooks both ends of Train.tick: at the head it walks every carriage's bogeys, intersects the
 * track types each one can pathfind on, and hands that set to GaugeRouting.begin; at the return it
 * calls GaugeRouting.end. The two injections share state only through GaugeRouting, so whatever
 * routing code runs inside the tick sees the set recorded for this train.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.GaugeRouting;

import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.CarriageBogey;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Records, for the duration of each {@link Train} tick, the gauges every bogey of the train can follow:
 * the intersection of the bogeys' valid pathfinding types, or {@code null} for a train without carriages.
 */
@Mixin(Train.class)
public abstract class TrainMixin {

    @Shadow
    public List<Carriage> carriages;

    @Inject(method = "tick", at = @At("HEAD"))
    private void create_dual_guage_track$recordGauges(Level level, CallbackInfo ci) {
        // Null means no bogey has been seen yet, so the first bogey's set is copied instead of
        // being intersected with an empty set. For example, bogeys allowing {STANDARD, NARROW} and
        // then {STANDARD} leave {STANDARD}.
        Set<TrackMaterial.TrackType> valid = null;
        for (Carriage carriage : carriages) {
            // A carriage on one bogey contributes only its leading bogey; a carriage on two bogeys
            // contributes both.
            for (CarriageBogey bogey : carriage.isOnTwoBogeys()
                ? List.of(carriage.leadingBogey(), carriage.trailingBogey())
                : List.of(carriage.leadingBogey())) {
                Set<TrackMaterial.TrackType> types = ((CarriageBogeyAccessor) bogey).cdg$getType()
                    .getValidPathfindingTypes(bogey.getStyle());
                // Copying into a new HashSet means retainAll only ever changes the local set,
                // never the set returned for the bogey.
                if (valid == null)
                    valid = new HashSet<>(types);
                else
                    valid.retainAll(types);
            }
        }
        GaugeRouting.begin(valid);
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void create_dual_guage_track$forgetGauges(Level level, CallbackInfo ci) {
        // Pairs with begin at the head, so the recorded set is cleared once tick returns.
        GaugeRouting.end();
    }
}
