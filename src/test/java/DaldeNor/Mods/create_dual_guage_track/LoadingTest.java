/*
 * Starts the mod through Launcher and checks what loading leaves behind. It covers the entry
 * counts in four registries for the mod's namespace, the setup log with logging on and off, the
 * creative tab's item order, and the block entity that a placed dual-gauge piece gets. setupLog
 * captures standard error around a posted FMLCommonSetupEvent and then restores both the stream
 * and the logging flag.
 */
package DaldeNor.Mods.create_dual_guage_track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DaldeNor.Mods.create_dual_guage_track.registry.CDGRegistry;
import DaldeNor.Mods.create_dual_guage_track.registry.CDGTrackMaterials;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.trains.track.TrackBlockEntity;
import com.simibubi.create.content.trains.track.TrackShape;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Jobs 1, 3 and 4: registration, common setup's log line, the creative tab, the track block entity. */
class LoadingTest {
    /**
     * Only ids in the mod's namespace are counted, so entries from Create or the game itself do
     * not change the result.
     */
    private static long count(Registry<?> r) {
        return r.keySet().stream().filter(id -> id.getNamespace().equals(Create_dual_guage_track.MODID)).count();
    }

    private static String setupLog(boolean logging) {
        PrintStream err = System.err;
        // The flag is saved so the finally block can restore it; otherwise a forced value would
        // carry into later tests.
        boolean was = Config.enableDualGaugeTrackLogging;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Config.enableDualGaugeTrackLogging = logging;
            // With autoflush on, each println reaches the byte buffer at once.
            System.setErr(new PrintStream(out, true));
            Launcher.modBus().post(new FMLCommonSetupEvent());
        } finally {
            // Restoring inside finally means a failing post still leaves System.err and the flag
            // as they were.
            System.setErr(err);
            Config.enableDualGaugeTrackLogging = was;
        }
        return out.toString();
    }

    @Test // job 1: the loader fills the real registries with exactly the mod's entries
    void registriesHoldTheModsEntries() {
        Launcher.start();
        assertEquals(35, count(BuiltInRegistries.BLOCK));
        assertEquals(69, count(BuiltInRegistries.ITEM));
        assertEquals(1, count(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertEquals(1, count(BuiltInRegistries.BLOCK_ENTITY_TYPE));
        assertSame(CDGRegistry.MAIN_TAB.get(), BuiltInRegistries.CREATIVE_MODE_TAB.get(CDGRegistry.MAIN_TAB.getId()));
        assertSame(CDGRegistry.GAUGE_DETECTOR_BLOCK_ENTITY.get(),
            BuiltInRegistries.BLOCK_ENTITY_TYPE.get(CDGRegistry.GAUGE_DETECTOR_BLOCK_ENTITY.getId()));
    }

    @Test // job 1, issue 5: common setup logs the profile's three values only while logging is on
    void commonSetupLogsTheProfileOnlyWithLogging() {
        Launcher.start();
        String on = setupLog(true);
        String line = on.lines().filter(l -> l.contains("Default dual-gauge layout: ")).findFirst().orElseThrow();
        // The text after "layout: " is split on runs of non-digits. Any leading non-digit text
        // yields one empty string, which remove drops. Trailing non-digits yield nothing, because
        // split discards trailing empty strings.
        List<String> nums = new ArrayList<>(List.of(line.substring(line.indexOf("layout: ") + 8).split("[^0-9]+")));
        nums.remove("");
        assertEquals(List.of("1435", "1000", "0"), nums);
        String off = setupLog(false);
        // With logging off, the general setup line still appears, but the layout line must not.
        assertTrue(off.contains("common setup"), off);
        assertFalse(off.contains("dual-gauge layout"), off);
    }

    @Test // job 3: each pair's base then its woods, standard & narrow first, the detector last
    void creativeTabListsPairsInOrderThenTheDetector() {
        Launcher.start();
        CreativeModeTab tab = CDGRegistry.MAIN_TAB.get();
        // buildContents fills the tab; without it, getDisplayItems has nothing to return.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        List<String> want = new ArrayList<>();
        // The expected order is built, not written out: each base name, then that base plus each
        // wood in WOODS order, standard narrow before wide, and the detector last. For example, if
        // WOODS were oak and spruce, the list would start standard_narrow_gauge,
        // standard_narrow_gauge_oak, standard_narrow_gauge_spruce.
        for (String base : List.of("standard_narrow_gauge", "wide_standard_narrow_gauge")) {
            want.add(base);
            CDGTrackMaterials.WOODS.forEach(w -> want.add(base + "_" + w));
        }
        want.add("gauge_detector");
        List<String> got = new ArrayList<>();
        for (ItemStack s : tab.getDisplayItems())
            got.add(BuiltInRegistries.ITEM.getKey(s.getItem()).getPath());
        assertEquals(want, got);
    }

    @Test // job 4: placing any dual-gauge piece creates Create's TrackBlockEntity there
    void placedDualGaugeTrackGetsATrackBlockEntity() {
        Level level = TestHost.level();
        BlockPos pos = new BlockPos(0, 64, 0);
        // Flag 3 notifies neighbours and clients, as a normal placement does.
        level.setBlock(pos, TestHost.dual(GaugePair.WIDE_STANDARD_NARROW, TrackShape.ZO, false), 3);
        TrackBlockEntity be = assertInstanceOf(TrackBlockEntity.class, level.getBlockEntity(pos));
        assertSame(AllBlockEntityTypes.TRACK.get(), be.getType());
        // Beyond the one placed piece, Create's TRACK type must accept the default state of every
        // registered dual-gauge track block. The block id serves as the failure message.
        CDGRegistry.TRACKS.values().forEach(t ->
            assertTrue(AllBlockEntityTypes.TRACK.get().isValid(t.get().defaultBlockState()), t.getId().toString()));
    }
}
