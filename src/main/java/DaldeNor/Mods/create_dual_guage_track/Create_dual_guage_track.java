package DaldeNor.Mods.create_dual_guage_track;

import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.LegacyIds;

import com.mojang.logging.LogUtils;
import com.simibubi.create.AllBlockEntityTypes;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.slf4j.Logger;

// The value here should match an entry in the META-INF/neoforge.mods.toml file
@Mod(Create_dual_guage_track.MODID)
public class Create_dual_guage_track {
    // Define mod id in a common place for everything to reference
    public static final String MODID = "create_dual_guage_track";
    // Directly reference a slf4j logger
    private static final Logger LOGGER = LogUtils.getLogger();

    // The constructor for the mod class is the first code that is run when your mod is loaded.
    // FML will recognize some parameter types like IEventBus or ModContainer and pass them in automatically.
    public Create_dual_guage_track(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Let the add-on's dual-gauge track blocks reuse Create's TrackBlockEntity.
        modEventBus.addListener(this::attachTrackBlockEntity);

        // Re-check gauge transitions around a changed block.
        NeoForge.EVENT_BUS.addListener(this::onNeighborNotify);

        // Register the add-on's deferred registers.
        CDGRegistry.register(modEventBus);
        LegacyIds.register(modEventBus);

        // Register our mod's ModConfigSpec so that FML can create and load the config file for us.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);

        LOGGER.info("{} constructed; dual-gauge track add-on bootstrapping", MODID);
    }

    /**
     * Reads Config.enableDualGaugeTrackLogging, so nothing is logged unless the common config has
     * loaded by now; before that the field is still false.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("{} common setup", MODID);

        if (Config.enableDualGaugeTrackLogging) {
            // The profile is built only when logging is on; it is used for nothing else here.
            LOGGER.info("Default dual-gauge layout: {}", DualGaugeTrackProfile.defaultEuropeanDualGauge());
        }
    }

    /**
     * A block changed on the server -- let the gauge transitions around that position pick up or drop
     * the change.
     */
    private void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // The event's level is a LevelAccessor. Only a real server-side Level is handled, so
        // transitions are recomputed on the server only and client or non-Level accessors are
        // skipped.
        if (!(event.getLevel() instanceof Level level) || level.isClientSide())
            return;
        NarrowTransitions.onBlockChanged(level, event.getPos());
    }

    /**
     * Register the add-on's dual-gauge track blocks with Create's
     * {@link com.simibubi.create.content.trains.track.TrackBlockEntity} type so placing one creates
     * the track BE, exactly as if it were Create's own track.
     */
    @SubscribeEvent
    public void attachTrackBlockEntity(BlockEntityTypeAddBlocksEvent event) {
        // Every entry in CDGRegistry.TRACKS is added to Create's TRACK type. A track block left
        // out of TRACKS would get no block entity when placed.
        CDGRegistry.TRACKS.values().forEach(t -> event.modify(
                AllBlockEntityTypes.TRACK.get(),
                t.get()));
    }
}
