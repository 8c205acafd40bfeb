package DaldeNor.Mods.create_dual_guage_track.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Client-side lookup of the current level by dimension. */
public final class ClientLevels {

    /** @return the client's level if it is in the given dimension, or null otherwise. */
    public static Level get(ResourceKey<Level> dimension) {
        // Null when no world is loaded. ResourceKey instances are interned, so == matches equal
        // dimension keys.
        Level current = Minecraft.getInstance().level;
        return  current != null && current.dimension() == dimension
                ? current
                : null;
    }

    private ClientLevels() {}
}
