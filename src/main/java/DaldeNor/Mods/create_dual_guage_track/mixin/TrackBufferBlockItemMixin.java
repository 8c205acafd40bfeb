package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.TrackBufferGauges;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.railwayteam.railways.content.buffer.TrackBufferBlockItem;
import com.simibubi.create.content.trains.track.TrackMaterial;

import net.minecraft.world.item.context.UseOnContext;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Track-buffer placement on our own track pieces. {@code TrackBufferBlockItem.useOn} reads the clicked track's
 * {@code trackType}; on a dual-gauge track this substitutes the gauge found at the click location, if the pair
 * carries it.
 */
@Mixin(TrackBufferBlockItem.class)
public class TrackBufferBlockItemMixin {

    /**
     * Every read of TrackMaterial.trackType inside useOn goes through here.
     */
    @ModifyExpressionValue(method = "useOn", at = @At(value = "FIELD",
        opcode = Opcodes.GETFIELD,
        target = "Lcom/simibubi/create/content/trains/track/TrackMaterial;trackType:Lcom/simibubi/create/content/trains/track/TrackMaterial$TrackType;"))
    private TrackMaterial.TrackType create_dual_guage_track$gaugeOnOurTrack(TrackMaterial.TrackType original,
        @Local(argsOnly = true) UseOnContext context) {
        GaugePair pair = GaugePair.of(original);
        if (pair == null)
            return original; // plain track: behave normally
        TrackMaterial.TrackType gauge =
            TrackBufferGauges.gaugeAt(context.getLevel(), context.getClickedPos(), context.getLevel()
                .getBlockState(context.getClickedPos()), pair, context.getClickLocation());
        // A gauge the pair does not carry falls back to the material's own track type.
        return pair.carries(gauge) ? gauge : original;
    }
}
