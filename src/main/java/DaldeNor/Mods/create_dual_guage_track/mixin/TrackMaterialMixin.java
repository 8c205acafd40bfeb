/*
 * Runs at the start of TrackMaterial.deserialize: a serialized name that LegacyIds resolves ends
 * the call early with that material, while any other name falls through to Create's own lookup
 * untouched.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.registry.LegacyIds;

import com.simibubi.create.content.trains.track.TrackMaterial;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Maps legacy track material names to their current materials on deserialization. */
@Mixin(TrackMaterial.class)
public abstract class TrackMaterialMixin {

    @Inject(method = "deserialize", at = @At("HEAD"), cancellable = true)
    private static void create_dual_guage_track$legacyName(String serialized,
        CallbackInfoReturnable<TrackMaterial> cir) {
        // A null result means the name is not a legacy one, so the callback stays uncancelled.
        TrackMaterial renamed = LegacyIds.material(serialized);
        if (renamed != null)
            cir.setReturnValue(renamed);
    }
}
