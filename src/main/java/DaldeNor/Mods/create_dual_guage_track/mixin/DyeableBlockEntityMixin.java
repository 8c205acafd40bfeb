/*
 * Redraws a track buffer on the client after it reads a client packet, but only when the buffer's
 * edge point sits on a dual-gauge track block.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;

import com.railwayteam.railways.content.buffer.DyeableBlockEntity;
import com.railwayteam.railways.content.buffer.TrackBufferBlockEntity;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Redraws a track buffer on the client after a client packet is read, when
 * the buffer sits on dual-gauge track.
 */
@Mixin(DyeableBlockEntity.class)
public abstract class DyeableBlockEntityMixin {

    @Shadow
    protected abstract void redraw();

    @Inject(method = "read", at = @At("TAIL"))
    private void create_dual_guage_track$redrawOnOurTrack(CompoundTag tag, HolderLookup.Provider registries,
        boolean clientPacket, CallbackInfo ci) {
        // Server-side reads, other block entities and buffers without an edge point are left
        // alone.
        if (!clientPacket || !((Object) this instanceof TrackBufferBlockEntity be) || be.edgePoint == null)
            return;
        if (be.getLevel() == null || !be.getLevel().isClientSide)
            return;
        // The block at the edge point's global position decides the case, not the buffer's own
        // block.
        if (be.getLevel().getBlockState(be.edgePoint.getGlobalPosition())
            .getBlock() instanceof DualGaugeTrackBlock)
            redraw();
    }
}
