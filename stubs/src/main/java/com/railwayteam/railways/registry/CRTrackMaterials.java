// Stand-in for Steam 'n' Rails' CRTrackMaterials: its extra track gauges.
package com.railwayteam.railways.registry;

import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackMaterial;
import net.minecraft.resources.ResourceLocation;

/**
 * All gauges build plain TrackBlocks here; Steam 'n' Rails uses a separate monorail block.
 */
public class CRTrackMaterials {
    public static class CRTrackType extends TrackMaterial.TrackType {
        public static final CRTrackType NARROW_GAUGE = new CRTrackType("narrow_gauge");
        public static final CRTrackType WIDE_GAUGE = new CRTrackType("wide_gauge");
        public static final CRTrackType MONORAIL = new CRTrackType("monorail");

        private CRTrackType(String path) {
            super(ResourceLocation.fromNamespaceAndPath("railways", path), TrackBlock::new);
        }
    }
}
