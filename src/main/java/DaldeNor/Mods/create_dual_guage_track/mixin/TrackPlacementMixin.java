package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.HandPlacement;

import com.simibubi.create.content.trains.track.TrackPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Apply each end's hand-placement direction once a Create placement has placed the tracks.
 */
@Mixin(TrackPlacement.class)
public abstract class TrackPlacementMixin {

    /**
     * At RETURN the tracks are already in the level.
     */
    @Inject(method = "placeTracks", at = @At("RETURN"))
    private static void create_dual_guage_track$setByDirection(Level level, TrackPlacement.PlacementInfo info,
        BlockState stateForPrevious, BlockState stateForNext, BlockPos preferredPrevious, BlockPos preferredNext,
        boolean simulate, CallbackInfoReturnable<TrackPlacement.PlacementInfo> cir) {
        // Simulated runs are previews and place nothing, so there is no direction to apply.
        if (simulate || level.isClientSide)
            return; // only for the real placement on the server
        // The cast goes through Object because PlacementInfo does not statically implement the
        // accessor interface.
        PlacementInfoAccessor t = (PlacementInfoAccessor) (Object) info;
        // The last argument is true when the placement includes a curve.
        HandPlacement.applyDirection(level, t.cdg$pos1(), t.cdg$axis1(), t.cdg$end1Extent(), t.cdg$pos2(),
            t.cdg$axis2(), t.cdg$end2Extent(), t.cdg$curve() != null);
    }
}
