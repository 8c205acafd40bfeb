// Stand-in for NeoForge's BlockEntityTypeAddBlocksEvent: lets mods add valid blocks to a block entity type.
package net.neoforged.neoforge.event;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;

public class BlockEntityTypeAddBlocksEvent extends Event {
    public void modify(BlockEntityType<?> type, Block... blocks) {
        for (Block block : blocks)
            type.addValidBlock(block);
    }
}
