// Stand-in for Create's AbstractBogeyBlock: a bogey block of one track gauge.
package com.simibubi.create.content.trains.bogey;

import com.google.common.collect.ImmutableSet;
import com.simibubi.create.content.trains.entity.Carriage;
import com.simibubi.create.content.trains.entity.TravellingPoint;
import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public abstract class AbstractBogeyBlock<T> extends Block {
    protected AbstractBogeyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public abstract TrackMaterial.TrackType getTrackType(BogeyStyle style);

    public boolean isOnIncompatibleTrack(Carriage carriage, boolean leading) {
        TravellingPoint point = leading ? carriage.getLeadingPoint() : carriage.getTrailingPoint();
        BogeyStyle style = (leading ? carriage.leadingBogey() : carriage.trailingBogey()).getStyle();
        // A point with no edge counts as compatible here; Create's method reads the edge without
        // checking it.
        return point.edge != null && point.edge.getTrackMaterial().trackType != getTrackType(style);
    }

    public Set<TrackMaterial.TrackType> getValidPathfindingTypes(BogeyStyle style) {
        return ImmutableSet.of(getTrackType(style));
    }
}
