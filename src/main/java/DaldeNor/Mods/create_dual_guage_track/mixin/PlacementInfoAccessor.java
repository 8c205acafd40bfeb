/*
 * Opens the private fields of a track placement result so callers can read its curve, end
 * positions, axes and end extents, and can overwrite whether it is valid.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import com.simibubi.create.content.trains.track.BezierConnection;
import com.simibubi.create.content.trains.track.TrackPlacement;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(TrackPlacement.PlacementInfo.class)
public interface PlacementInfoAccessor {
    @Accessor("curve")
    BezierConnection cdg$curve();

    /**
     * The setter is the only writer here, letting a caller mark an already computed placement as
     * valid or invalid.
     */
    @Accessor("valid")
    void cdg$setValid(boolean valid);

    @Accessor("pos1")
    BlockPos cdg$pos1();

    @Accessor("pos2")
    BlockPos cdg$pos2();

    @Accessor("axis1")
    Vec3 cdg$axis1();

    @Accessor("axis2")
    Vec3 cdg$axis2();

    @Accessor("end1Extent")
    int cdg$end1Extent();

    @Accessor("end2Extent")
    int cdg$end2Extent();
}
