package DaldeNor.Mods.create_dual_guage_track;

import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import com.simibubi.create.content.trains.track.TrackMaterialFactory;
import com.simibubi.create.content.trains.track.TrackShape;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import standin.Launcher;

/** The stand-in host as the tests use it: the mod loaded once, and fresh levels to lay track in. */
public final class TestHost {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(
        ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
        ResourceLocation.withDefaultNamespace("overworld"));
    private static final Map<TrackMaterial.TrackType, TrackBlock> PLAIN = new HashMap<>();

    private TestHost() {}

    /** A new server level, known to the server and to the client as the level in view. */
    public static Level level() {
        Launcher.start();
        Level level = new Level(OVERWORLD, false);
        ServerLifecycleHooks.setCurrentServer(new MinecraftServer(Map.of(OVERWORLD, level)));
        Minecraft.getInstance().level = level;
        return level;
    }

    public static BlockState dual(GaugePair pair, TrackShape shape, boolean flipped) {
        Launcher.start();
        return CDGRegistry.track(pair.baseName).get().defaultBlockState()
            .setValue(TrackBlock.SHAPE, shape).setValue(DualGaugeTrackBlock.FLIPPED, flipped);
    }

    /** Plain track of one gauge, as Create and Steam 'n' Rails make it. */
    public static BlockState plain(TrackMaterial.TrackType type, TrackShape shape) {
        TrackBlock block = PLAIN.computeIfAbsent(type, t -> {
            TrackBlock[] made = new TrackBlock[1];
            TrackMaterial material = TrackMaterialFactory.make(ResourceLocation.fromNamespaceAndPath("test", t.id.getPath()))
                .trackType(t).block(() -> () -> made[0]).build();
            return made[0] = material.createBlock(BlockBehaviour.Properties.of());
        });
        return block.defaultBlockState().setValue(TrackBlock.SHAPE, shape);
    }

    /** Sets count states from start, one step of (dx, dz) apart, as a player laying them one by one would. */
    public static void lay(Level level, BlockPos start, int dx, int dz, int count, BlockState state) {
        for (int i = 0; i < count; i++)
            level.setBlock(start.offset(dx * i, 0, dz * i), state, 3);
    }
}
