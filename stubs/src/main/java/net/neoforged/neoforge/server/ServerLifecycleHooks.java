// Stand-in for NeoForge's ServerLifecycleHooks: the running server, set by the host.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

public final class ServerLifecycleHooks {
    private static MinecraftServer server;

    private ServerLifecycleHooks() {}

    public static MinecraftServer getCurrentServer() {
        return server;
    }

    public static void setCurrentServer(MinecraftServer server) {
        ServerLifecycleHooks.server = server;
    }
}
