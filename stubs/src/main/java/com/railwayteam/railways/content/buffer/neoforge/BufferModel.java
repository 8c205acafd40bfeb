// Stand-in for Steam 'n' Rails' BufferModel: a buffer's baked model passing through to the wrapped one.
package com.railwayteam.railways.content.buffer.neoforge;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.BakedModelWrapper;
import net.neoforged.neoforge.client.model.data.ModelData;

public class BufferModel extends BakedModelWrapper<BakedModel> {
    public BufferModel(BakedModel original) {
        super(original);
    }

    @Override
    public ModelData getModelData(BlockAndTintGetter level, BlockPos pos, BlockState state, ModelData data) {
        return originalModel.getModelData(level, pos, state, data);
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType type) {
        // The wrapped quads come back unchanged in this stub, while the mod's buffer model
        // recolours them to the buffer's dye.
        return originalModel.getQuads(state, side, rand, data, type);
    }
}
