// Stand-in for Create's TrackNodeLocation: a node position in a dimension.
package com.simibubi.create.content.trains.graph;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class TrackNodeLocation extends Vec3 {
    public ResourceKey<Level> dimension;

    public TrackNodeLocation(Vec3 pos, ResourceKey<Level> dimension) {
        super(pos.x, pos.y, pos.z);
        this.dimension = dimension;
    }
}
