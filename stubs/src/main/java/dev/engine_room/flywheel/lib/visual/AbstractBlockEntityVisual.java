// Stand-in for Flywheel's AbstractBlockEntityVisual: base of a block entity's instanced visual.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class AbstractBlockEntityVisual<T extends BlockEntity> {
    protected final VisualizationContext visualizationContext;
    protected final T blockEntity;
    protected final BlockPos pos;
    protected final BlockPos visualPos;

    public AbstractBlockEntityVisual(VisualizationContext ctx, T blockEntity, float partialTick) {
        visualizationContext = ctx;
        this.blockEntity = blockEntity;
        pos = blockEntity.getBlockPos();
        // Equal to pos here; Flywheel subtracts the context's render origin.
        visualPos = pos;
    }

    protected InstancerProvider instancerProvider() {
        return visualizationContext.instancerProvider();
    }

    public abstract void delete();
}
