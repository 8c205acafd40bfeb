package DaldeNor.Mods.create_dual_guage_track.registry;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;

import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Keeps the old flat-pair block/item ids ({@code create_dual_guage_track:dual_gauge_right_standard*})
 * loadable by aliasing them onto the {@link GaugePair#STANDARD_NARROW} names.
 *
 * <p>Saved worlds reference blocks and items by registry id, so without these aliases the old tracks
 * would be lost on load.
 */
public final class LegacyIds {

    /**
     * Only this prefix is replaced, e.g. dual_gauge_right_standard_oak becomes
     * standard_narrow_gauge_oak.
     */
    private static final String OLD = "dual_gauge_right_standard";
    private static final String NEW = GaugePair.STANDARD_NARROW.baseName;

    private LegacyIds() {}

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(LegacyIds::onRegister);
    }

    private static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry, so aliases are added only for the block and item
        // registries.
        if (event.getRegistryKey().equals(Registries.BLOCK)) {
            for (String name : dualNames())
                event.getRegistry(Registries.BLOCK).addAlias(id(old(name)), id(name));
        } else if (event.getRegistryKey().equals(Registries.ITEM)) {
            for (String name : dualNames()) {
                event.getRegistry(Registries.ITEM).addAlias(id(old(name)), id(name));
                // The incomplete_ intermediates had old ids too — same alias needed.
                event.getRegistry(Registries.ITEM).addAlias(id("incomplete_" + old(name)), id("incomplete_" + name));
            }
        }
    }

    /**
     * Maps a flat-pair ({@code dual_gauge_right_standard*}) serialized material id to its multi-pair
     * equivalent, or null.
     */
    public static TrackMaterial material(String serialized) {
        // tryParse returns null for malformed input instead of throwing.
        ResourceLocation rl = ResourceLocation.tryParse(serialized);
        if (rl == null || !rl.getNamespace().equals(Create_dual_guage_track.MODID))
            return null;
        String path = rl.getPath();
        // The "_" check keeps a path that merely begins with OLD's characters, like
        // dual_gauge_right_standardx, from matching.
        if (!path.equals(OLD) && !path.startsWith(OLD + "_"))
            return null;
        // null if the mapped id is not a registered material.
        return TrackMaterial.ALL.get(id(NEW + path.substring(OLD.length())));
    }

    /** The standard/narrow base material and every wood variant of it — everything the old flat pair published. */
    private static List<String> dualNames() {
        // wide_standard_narrow_gauge names do not start with NEW, so the wide family gets no
        // aliases.
        return CDGTrackMaterials.names().stream()
                .filter(n -> n.equals(NEW) || n.startsWith(NEW + "_"))
                .toList();
    }

    private static String old(String name) {
        // Precondition: name starts with NEW, as every dualNames() entry does.
        return OLD + name.substring(NEW.length());
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(Create_dual_guage_track.MODID, path);
    }
}
