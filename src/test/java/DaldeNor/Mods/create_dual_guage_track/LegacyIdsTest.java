/*
 * Checks that the legacy dual_gauge_right_standard ids act as aliases. After the mod starts, the
 * old block id, the old incomplete-item id and the old serialized material name must each resolve
 * to the very same object as their standard_narrow_gauge counterpart. assertSame compares by
 * identity, so an equal copy would fail.
 */
package DaldeNor.Mods.create_dual_guage_track;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGTrackMaterials;

import com.simibubi.create.content.trains.track.TrackMaterial;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Job 5: old dual_gauge_right_standard* ids still load. */
class LegacyIdsTest {
    /**
     * Builds an id in the mod's namespace, so each lookup below touches only the mod's entries.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Create_dual_guage_track.MODID, path);
    }

    @Test
    void oldIdsResolveToTheStandardNarrowFamily() {
        Launcher.start();
        assertSame(CDGRegistry.track("standard_narrow_gauge_oak").get(), BuiltInRegistries.BLOCK.get(id("dual_gauge_right_standard_oak")));
        assertSame(CDGRegistry.incomplete("standard_narrow_gauge").get(),
            BuiltInRegistries.ITEM.get(id("incomplete_dual_gauge_right_standard")));
        assertSame(CDGTrackMaterials.materialFor("standard_narrow_gauge_oak"),
            TrackMaterial.deserialize("create_dual_guage_track:dual_gauge_right_standard_oak"));
        // The wide family never had old ids, and a look-alike prefix is not one.
        assertNull(BuiltInRegistries.BLOCK.get(id("dual_gauge_right_standardx")));
        // The base name with no wood suffix must deserialize to BASE_MATERIAL itself, not to one
        // of the wood variants.
        assertSame(CDGTrackMaterials.BASE_MATERIAL, TrackMaterial.deserialize("create_dual_guage_track:standard_narrow_gauge"));
    }
}
