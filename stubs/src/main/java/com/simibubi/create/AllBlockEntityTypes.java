// Stand-in for Create's AllBlockEntityTypes: the TRACK block entity type (blocks are added by add-ons).
package com.simibubi.create;

import com.google.common.base.Suppliers;
import com.simibubi.create.content.trains.track.TrackBlockEntity;
import java.util.function.Supplier;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class AllBlockEntityTypes {
    public static final Supplier<BlockEntityType<TrackBlockEntity>> TRACK = Suppliers.memoize(() ->
        BlockEntityType.Builder.of((pos, state) -> new TrackBlockEntity(AllBlockEntityTypes.TRACK.get(), pos, state))
            .build(null));
}
