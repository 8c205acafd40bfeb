// Stand-in for Create's TrackBlockItem: the item that places a track block.
package com.simibubi.create.content.trains.track;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class TrackBlockItem extends BlockItem {
    public TrackBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
}
