/*
 * Runs once Create's placeTracks has returned, reads both track ends, their axes and extents, and
 * whether a curve was made, through PlacementInfoAccessor, then hands them all to
 * HandPlacement.applyDirection in one call.
 */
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

    @Inject(method = "placeTracks", at = @At("RETURN"))
    private static void create_dual_guage_track$setByDirection(Level level, TrackPlacement.PlacementInfo info,
        BlockState stateForPrevious, BlockState stateForNext, BlockPos preferredPrevious, BlockPos preferredNext,
        boolean simulate, CallbackInfoReturnable<TrackPlacement.PlacementInfo> cir) {
        // Simulated passes and client-side calls leave the placed tracks as Create set them.
        if (simulate || level.isClientSide)
            return; // only for the real placement on the server
        // The cast goes through Object because PlacementInfo does not declare the accessor
        // interface at compile time.
        PlacementInfoAccessor placement = (PlacementInfoAccessor) (Object) info;
        // The last argument is true only when the placement recorded a curve between the two ends.
        HandPlacement.applyDirection(level, placement.cdg$pos1(), placement.cdg$axis1(), placement.cdg$end1Extent(),
            placement.cdg$pos2(), placement.cdg$axis2(), placement.cdg$end2Extent(), placement.cdg$curve() != null);
    }
}
