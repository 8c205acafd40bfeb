// Stand-in for Create's SmartBlockEntity: a block entity made of behaviours.
package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class SmartBlockEntity extends BlockEntity {
    private List<BlockEntityBehaviour> behaviours;
    private boolean initialized;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    // made lazily, after the subclass's own field initialisers have run
    public List<BlockEntityBehaviour> behaviours() {
        if (behaviours == null)
            addBehaviours(behaviours = new ArrayList<>());
        return behaviours;
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        behaviours();
    }

    public void tick() {
        if (!initialized) {
            initialized = true;
            behaviours().forEach(BlockEntityBehaviour::initialize);
        }
        behaviours().forEach(BlockEntityBehaviour::tick);
    }

    // the block was destroyed or replaced
    public void destroy() {
        behaviours().forEach(BlockEntityBehaviour::destroy);
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        for (BlockEntityBehaviour b : behaviours())
            if (b.getType() == type)
                return (T) b;
        return null;
    }

    protected AABB createRenderBoundingBox() {
        return new AABB(Vec3.atLowerCornerOf(worldPosition), Vec3.atLowerCornerOf(worldPosition.offset(1, 1, 1)));
    }


    /**
     * Empty here, and behaviours are never read or written, whereas Create's block entity reads
     * and writes each behaviour's data.
     */
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, true);
    }
}
