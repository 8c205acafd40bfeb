package DaldeNor.Mods.create_dual_guage_track.access;

import dev.engine_room.flywheel.api.instance.InstancerProvider;

import net.minecraft.core.BlockPos;

/**
 * Duck-typed accessor for the track visual's instancer provider and position.
 */
public interface CDGTrackVisualAccess {
    /**
     * The cdg$ prefix keeps these from clashing with the implementing class's own members.
     */
    InstancerProvider cdg$instancerProvider();

    BlockPos cdg$visualPos();
}
