/*
 * Finds the Level that a TravellingPoint's first node lies in, from that node's dimension key. On
 * the server thread it asks the running server; on a client install it asks ClientLevels;
 * otherwise it returns null.
 */
package DaldeNor.Mods.create_dual_guage_track.content;

import DaldeNor.Mods.create_dual_guage_track.client.ClientLevels;

import com.simibubi.create.content.trains.entity.TravellingPoint;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class LevelLookup {

    private LevelLookup() {}

    public static Level levelFor(TravellingPoint tp) {
        if (tp == null || tp.node1 == null)
            return null;
        ResourceKey<Level> dim = tp.node1.getLocation().dimension;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A client install also reaches this check through its integrated server, so the thread
        // test picks the side.
        if (server != null && server.isSameThread())
            return server.getLevel(dim);

        if (FMLEnvironment.dist.isClient())
            return ClientLevels.get(dim);

        return null;
    }
}
