/*
 * Exposes the bogey block kept in CarriageBogey's type field through the cdg$getType getter.
 */
package DaldeNor.Mods.create_dual_guage_track.mixin;

import com.simibubi.create.content.trains.bogey.AbstractBogeyBlock;
import com.simibubi.create.content.trains.entity.CarriageBogey;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(CarriageBogey.class)
public interface CarriageBogeyAccessor {

    @Accessor("type")
    AbstractBogeyBlock<?> cdg$getType();
}
