/*
 * Moves a track buffer's rendered quads by an offset tied to its block position. The offset is
 * taken from TrackBufferGauges when model data is built and stored under a private model property.
 * When getQuads later reads that property, it returns shifted copies of the quads in place of the
 * originals. Without a stored offset, the stock quads pass through unchanged.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.content.TrackBufferGauges;

import com.railwayteam.railways.content.buffer.neoforge.BufferModel;
import com.simibubi.create.foundation.model.BakedQuadHelper;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Shifts the rendered buffer model by the offset {@link TrackBufferGauges#renderShift}
 * reports. The shift is computed when the model data is gathered and carried
 * in that data to {@code getQuads}, where the quads are moved.
 */
@Mixin(BufferModel.class)
public class BufferModelMixin {

    /**
     * The key under which the offset travels from getModelData to getQuads inside the ModelData.
     */
    @Unique
    private static final ModelProperty<Vec3> create_dual_guage_track$SHIFT = new ModelProperty<>();

    @Inject(method = "getModelData", at = @At("RETURN"), cancellable = true)
    private void create_dual_guage_track$recordShift(BlockAndTintGetter level, BlockPos pos, BlockState state,
        ModelData modelData, CallbackInfoReturnable<ModelData> cir) {
        // A null shift leaves the returned model data untouched, so getQuads finds no property and
        // skips shifting.
        Vec3 shift = TrackBufferGauges.renderShift(level, pos, state);
        if (shift != null)
            cir.setReturnValue(cir.getReturnValue().derive()
                .with(create_dual_guage_track$SHIFT, shift)
                .build());
    }

    @Inject(method = "getQuads(Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/Direction;Lnet/minecraft/util/RandomSource;Lnet/neoforged/neoforge/client/model/data/ModelData;Lnet/minecraft/client/renderer/RenderType;)Ljava/util/List;",
        at = @At("RETURN"), cancellable = true)
    private void create_dual_guage_track$applyShift(BlockState state, Direction side, RandomSource rand, ModelData data,
        RenderType renderType, CallbackInfoReturnable<List<BakedQuad>> cir) {
        // Data may be null here; that case, like a missing property, returns the stock list.
        Vec3 shift = data == null ? null : data.get(create_dual_guage_track$SHIFT);
        List<BakedQuad> quads = cir.getReturnValue();
        if (shift == null || quads == null || quads.isEmpty())
            return;

        List<BakedQuad> moved = new ArrayList<>(quads.size());
        for (BakedQuad quad : quads) {
            // the returned quads belong to the model, so they are
            // cloned before a single coordinate is touched.
            BakedQuad copy = BakedQuadHelper.clone(quad);
            int[] vertices = copy.getVertices();
            // A baked quad has four vertices; each position is read, offset by the shift, and
            // written back. For example, a vertex at (0.5, 0, 0.5) with shift (0.25, 0, 0) ends at
            // (0.75, 0, 0.5).
            for (int i = 0; i < 4; i++)
                BakedQuadHelper.setXYZ(vertices, i, BakedQuadHelper.getXYZ(vertices, i)
                    .add(shift));
            moved.add(copy);
        }
        // The new list replaces the model's list, so the shared quads are never altered.
        cir.setReturnValue(moved);
    }
}
