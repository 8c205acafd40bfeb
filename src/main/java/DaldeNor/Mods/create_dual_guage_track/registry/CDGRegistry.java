/*
 * Declares the NeoForge deferred registers and every entry in them: one track block, block item
 * and sequenced-assembly intermediate per name from CDGTrackMaterials.names(), the creative tab,
 * and the gauge detector block, item and block entity type. Static fields initialize in textual
 * order, so the static block fills TRACKS, TRACK_ITEMS and INCOMPLETE_TRACKS before BASE_TRACK and
 * the tab read them. Nothing registers until register is called with the mod event bus, which
 * first forces the materials to initialize and then attaches each register.
 */
package DaldeNor.Mods.create_dual_guage_track.registry;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;
import DaldeNor.Mods.create_dual_guage_track.content.detector.GaugeDetectorBlock;
import DaldeNor.Mods.create_dual_guage_track.content.detector.GaugeDetectorBlockEntity;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;
import com.simibubi.create.content.trains.graph.EdgePointType;
import com.simibubi.create.content.trains.track.TrackBlock;
import com.simibubi.create.content.trains.track.TrackBlockItem;
import com.simibubi.create.content.trains.track.TrackTargetingBlockItem;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class CDGRegistry {
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(Create_dual_guage_track.MODID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(Create_dual_guage_track.MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, Create_dual_guage_track.MODID);

    // One track block + item per material in CDGTrackMaterials — iterating that list is the whole
    // expansion; nothing here is written twice per material.
    public static final Map<String, DeferredBlock<TrackBlock>> TRACKS;
    public static final Map<String, DeferredItem<TrackBlockItem>> TRACK_ITEMS;

    /**
     * Sequenced-assembly intermediates, one per material, registered as {@link SequencedAssemblyItem}s.
     */
    public static final Map<String, DeferredItem<Item>> INCOMPLETE_TRACKS;

    /**
     * Map lookups: an unknown material name gives null rather than an error.
     */
    public static DeferredItem<Item> incomplete(String materialName) { return INCOMPLETE_TRACKS.get(materialName); }

    public static DeferredBlock<TrackBlock> track(String materialName) { return TRACKS.get(materialName); }
    public static DeferredItem<TrackBlockItem> item(String materialName) { return TRACK_ITEMS.get(materialName); }

    /**
     * Builds a new Properties object on each call, so every track block starts from its own
     * builder.
     */
    private static BlockBehaviour.Properties trackProperties() {
        return BlockBehaviour.Properties.of()
            .mapColor(MapColor.PODZOL)
            .strength(0.8f)
            .sound(SoundType.METAL)
            .noOcclusion();
    }

    static {
        List<String> names = CDGTrackMaterials.names();
        Map<String, DeferredBlock<TrackBlock>> blocks = new LinkedHashMap<>();
        Map<String, DeferredItem<TrackBlockItem>> items = new LinkedHashMap<>();
        for (String name : names) {
            // The block factory looks up its material by name only when the registry creates the
            // block, not while this class initializes.
            DeferredBlock<TrackBlock> block = BLOCKS.registerBlock(
                name,
                properties -> CDGTrackMaterials.materialFor(name).createBlock(properties),
                trackProperties());
            blocks.put(name, block);
            // The item factory calls block.get() when the item is constructed, which works because
            // blocks are registered before items.
            items.put(name, ITEMS.registerItem(name, properties -> new TrackBlockItem(block.get(), properties)));
        }
        // LinkedHashMap keeps the order of names(): each gauge pair's base name, followed by its
        // wood variants.
        TRACKS = Collections.unmodifiableMap(blocks);
        TRACK_ITEMS = Collections.unmodifiableMap(items);

        Map<String, DeferredItem<Item>> incomplete = new LinkedHashMap<>();
        // Every track name gets an intermediate, e.g. standard_narrow_gauge_oak becomes
        // incomplete_standard_narrow_gauge_oak.
        for (String name : TRACKS.keySet())
            incomplete.put(name, ITEMS.registerItem("incomplete_" + name, SequencedAssemblyItem::new));
        INCOMPLETE_TRACKS = Collections.unmodifiableMap(incomplete);
    }

    /**
     * These must come after the static block; declared above it, track() would read a still-null
     * TRACKS and throw.
     */
    public static final DeferredBlock<TrackBlock> BASE_TRACK = track(CDGTrackMaterials.BASE);
    public static final DeferredItem<TrackBlockItem> BASE_TRACK_ITEM = item(CDGTrackMaterials.BASE);

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN_TAB = CREATIVE_TABS.register("main", () -> CreativeModeTab.builder()
        .title(Component.translatable("itemGroup.create_dual_guage_track"))
        .icon(() -> BASE_TRACK_ITEM.get().getDefaultInstance())
        .displayItems((params, output) -> {
            // Grouped by gauge pair rather than in registry order, the detector last.
            for (GaugePair family : GaugePair.ALL)
                TRACK_ITEMS.forEach((name, item) -> {
                    // Exact-or-underscore-prefix matching keeps families apart:
                    // standard_narrow_gauge_oak matches standard_narrow_gauge, while
                    // wide_standard_narrow_gauge matches only the wide family.
                    if (name.equals(family.baseName) || name.startsWith(family.baseName + "_"))
                        output.accept(item.get().getDefaultInstance());
                });

            // Referenced through the class name because the field is declared further down; the
            // lambda runs only when the tab's contents are built, after the field is set.
            output.accept(CDGRegistry.GAUGE_DETECTOR_ITEM.get().getDefaultInstance());
        })
        .build());
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, Create_dual_guage_track.MODID);

    /**
     * Copies the gold block's properties, then overrides map colour, occlusion and sound.
     */
    public static final DeferredBlock<GaugeDetectorBlock> GAUGE_DETECTOR = BLOCKS.registerBlock(
        "gauge_detector",
        GaugeDetectorBlock::new,
        BlockBehaviour.Properties.ofFullCopy(Blocks.GOLD_BLOCK)
            .mapColor(MapColor.PODZOL)
            .noOcclusion()
            .sound(SoundType.NETHERITE_BLOCK)
    );
    public static final DeferredItem<TrackTargetingBlockItem> GAUGE_DETECTOR_ITEM = ITEMS.registerItem(
        "gauge_detector",
        properties -> new TrackTargetingBlockItem(GAUGE_DETECTOR.get(), properties, EdgePointType.OBSERVER)
    );
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<GaugeDetectorBlockEntity>> GAUGE_DETECTOR_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register(
        "gauge_detector",
        () -> BlockEntityType.Builder.of((pos, state) -> new GaugeDetectorBlockEntity(CDGRegistry.GAUGE_DETECTOR_BLOCK_ENTITY.get(), pos, state), GAUGE_DETECTOR.get()).build(null)
    );

    public static void register(IEventBus modEventBus) {
        // Runs CDGTrackMaterials' static initializer so the materials exist before the registers are attached.
        CDGTrackMaterials.touch();
        // Attaching a register does not add its entries yet; they are added when the bus fires the
        // registry events.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_TABS.register(modEventBus);
        BLOCK_ENTITY_TYPES.register(modEventBus);
    }
}
