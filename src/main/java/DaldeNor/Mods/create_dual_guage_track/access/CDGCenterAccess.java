package DaldeNor.Mods.create_dual_guage_track.access;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * Duck-typed accessor for the extra centre-rail and seat poses.
 */
public interface CDGCenterAccess {
    /**
     * The cdg$ prefix keeps these from clashing with the implementing class's own members.
     */
    PoseStack.Pose[][] cdg$extraRails();

    boolean[] cdg$extraLeft();

    PoseStack.Pose[][] cdg$extraSeats();
}
