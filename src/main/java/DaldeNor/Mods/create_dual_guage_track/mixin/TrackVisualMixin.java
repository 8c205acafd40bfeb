/*
 * Makes Create's track visual implement CDGTrackVisualAccess by forwarding to the instancer
 * provider and visual position that its Flywheel base class already holds. Code that has only the
 * interface can then create instances at the visual's position.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import DaldeNor.Mods.create_dual_guage_track.access.CDGTrackVisualAccess;

import com.simibubi.create.content.trains.track.TrackBlockEntity;
import com.simibubi.create.content.trains.track.TrackVisual;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBlockEntityVisual;

import net.minecraft.core.BlockPos;

import org.spongepowered.asm.mixin.Mixin;

/** Lets the curve visuals reach their track visual's instancer provider and position. */
@Mixin(TrackVisual.class)
public abstract class TrackVisualMixin extends AbstractBlockEntityVisual<TrackBlockEntity> implements CDGTrackVisualAccess {

    /**
     * Present only so the class compiles against the superclass constructor; mixin constructors
     * are not merged into the target class.
     */
    private TrackVisualMixin(VisualizationContext ctx, TrackBlockEntity be, float partialTick) {
        super(ctx, be, partialTick);
    }

    @Override
    public InstancerProvider cdg$instancerProvider() {
        return instancerProvider();
    }

    @Override
    public BlockPos cdg$visualPos() {
        return visualPos;
    }
}
