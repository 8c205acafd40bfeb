package DaldeNor.Mods.create_dual_guage_track.client;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;
import DaldeNor.Mods.create_dual_guage_track.client.ponder.CDGPonderPlugin;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;

import java.util.IdentityHashMap;
import java.util.Map;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * Client-only, so this class and its client imports never load on a dedicated server.
 */
@EventBusSubscriber(modid = Create_dual_guage_track.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CDGClient {
    /**
     * Client setup runs in parallel, so setRenderLayer goes through enqueueWork to run on the main
     * thread.
     */
    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Load the center-rail and seat partials during client setup.
        CDGPartials.init();

        // Register the add-on's own Ponder scenes.
        PonderIndex.addPlugin(new CDGPonderPlugin());

        // Each add-on track block picks its own gauge model, but the cutout render type must be set on
        // every one or it renders solid-black.
        event.enqueueWork(() -> CDGRegistry.TRACKS.values().forEach(t ->
                ItemBlockRenderTypes.setRenderLayer(t.get(), RenderType.cutoutMipped())));
    }

    /** Wrap every add-on track state's baked model in a {@link TransitionTrackModel}, one wrapper per base model. */
    @SubscribeEvent
    static void onModifyBakingResult(ModelEvent.ModifyBakingResult event) {
        // This map is changed in place; putting into it is what installs the wrappers.
        Map<ModelResourceLocation, BakedModel> models = event.getModels();
        // Keyed by identity, so states that share one baked model share one wrapper instead of
        // each getting their own.
        Map<BakedModel, BakedModel> wrapped = new IdentityHashMap<>();

        // The base is each block's own model, looked up by its ModelResourceLocation in the map.
        CDGRegistry.TRACKS.values().forEach(t -> t.get().getStateDefinition().getPossibleStates().forEach(state -> {
            ModelResourceLocation mrl = BlockModelShaper.stateToModelLocation(state);
            BakedModel base = models.get(mrl);
            // States with no baked model in the map are left alone.
            if (base != null)
                models.put(mrl, wrapped.computeIfAbsent(base, TransitionTrackModel::new));
        }));
    }
}
