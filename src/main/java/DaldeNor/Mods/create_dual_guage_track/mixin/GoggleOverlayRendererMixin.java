/*
 * Wraps the goggle overlay's block-entity lookup. For a dual-gauge track position it returns a
 * freshly built TrackGoggleInfo, which the overlay then treats as the block entity there. Every
 * other block goes through the original getBlockEntity call unchanged.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.client.TrackGoggleInfo;
import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.simibubi.create.content.equipment.goggles.GoggleOverlayRenderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** The goggle overlay asks a dual-gauge track's position for a TrackGoggleInfo instead of its block entity. */
@Mixin(GoggleOverlayRenderer.class)
public abstract class GoggleOverlayRendererMixin {

    @WrapOperation(method = "renderOverlay", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/world/level/Level;getBlockEntity(Lnet/minecraft/core/BlockPos;)Lnet/minecraft/world/level/block/entity/BlockEntity;"))
    private static BlockEntity create_dual_guage_track$trackInfo(Level level, BlockPos pos, Operation<BlockEntity> original) {
        // The state is read at the same position the overlay asked about, so the choice follows
        // the block actually there. A new info object is built on each call; none is cached.
        BlockState state = level.getBlockState(pos);
        return state.getBlock() instanceof DualGaugeTrackBlock ? new TrackGoggleInfo(level, pos, state)
            : original.call(level, pos);
    }
}
