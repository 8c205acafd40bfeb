package DaldeNor.Mods.create_dual_guage_track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Job 2: the COMMON TOML file, read and corrected by the spec, reaches Config and the profile. */
class ConfigTest {
    @Test // job 2: an edited value shows after a reload; out-of-range values fall back to the spec default
    void editedFileReachesConfigAndOutOfRangeIsCorrected() throws Exception {
        Launcher.start();
        Path file = Path.of("config", Create_dual_guage_track.MODID + "-common.toml");
        String orig = Files.readString(file);
        try {
            Files.writeString(file, orig.replaceAll("(?m)^narrowGaugeMillimeters = .*$", "narrowGaugeMillimeters = 762")
                .replaceAll("(?m)^transitionBlocks = .*$", "transitionBlocks = 99")
                .replaceAll("(?m)^sharedRailOffsetMillimeters = .*$", "sharedRailOffsetMillimeters = -1"));
            Launcher.reloadConfig();
            assertEquals(762, Config.narrowGaugeMillimeters);
            assertEquals(6, Config.transitionBlocks);
            assertEquals(0, Config.sharedRailOffsetMillimeters);
            assertEquals(new DualGaugeTrackProfile(1435, 762, 0), DualGaugeTrackProfile.defaultEuropeanDualGauge());
            assertTrue(Files.readString(file).contains("\ntransitionBlocks = 6"));
        } finally {
            Files.writeString(file, orig);
            Launcher.reloadConfig();
        }
        assertEquals(1000, Config.narrowGaugeMillimeters);
    }
}
