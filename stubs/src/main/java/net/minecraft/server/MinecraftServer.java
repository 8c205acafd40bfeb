// Stand-in for Minecraft's MinecraftServer: the server levels and the server thread.
package net.minecraft.server;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, Level> levels;
    /**
     * The constructing thread is taken as the server thread, rather than the thread Minecraft
     * starts for the server.
     */
    private final Thread serverThread = Thread.currentThread();

    public MinecraftServer(Map<ResourceKey<Level>, Level> levels) { this.levels = levels; }

    public Level getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }
}
