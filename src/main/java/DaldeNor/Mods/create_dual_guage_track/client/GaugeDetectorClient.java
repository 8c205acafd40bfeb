/*
 * Registers the renderer for the gauge detector block entity type on the client's mod bus, so the
 * detector can be drawn.
 */
package DaldeNor.Mods.create_dual_guage_track.client;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Registers the gauge detector's block entity renderer. */
@EventBusSubscriber(modid = Create_dual_guage_track.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class GaugeDetectorClient {

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The constructor reference gives the client one new GaugeDetectorRenderer for each
        // renderer context.
        event.registerBlockEntityRenderer(CDGRegistry.GAUGE_DETECTOR_BLOCK_ENTITY.get(), GaugeDetectorRenderer::new);
    }

}
