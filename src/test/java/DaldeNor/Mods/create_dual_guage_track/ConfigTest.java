package DaldeNor.Mods.create_dual_guage_track;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import standin.Launcher;

/** Job 2: the COMMON TOML file, read and corrected by the spec, reaches Config and the profile. */
class ConfigTest {
    // job 2: an edited value shows after a reload; an out-of-range number is clamped to its nearest bound
    // (in the file too), and a value of the wrong type falls back to the spec default
    @Test
    void editedFileReachesConfigAndOutOfRangeIsCorrected() throws Exception {
        Launcher.start();
        Path file = Path.of("config", Create_dual_guage_track.MODID + "-common.toml");
        String orig = Files.readString(file);
        try {
            Files.writeString(file, orig.replaceAll("(?m)^narrowGaugeMillimeters = .*$", "narrowGaugeMillimeters = 762")
                .replaceAll("(?m)^transitionBlocks = .*$", "transitionBlocks = 99")
                .replaceAll("(?m)^standardGaugeMillimeters = .*$", "standardGaugeMillimeters = 0")
                .replaceAll("(?m)^sharedRailOffsetMillimeters = .*$", "sharedRailOffsetMillimeters = \"wide\""));
            Launcher.reloadConfig();
            assertEquals(762, Config.narrowGaugeMillimeters);
            assertEquals(16, Config.transitionBlocks);
            assertEquals(1, Config.standardGaugeMillimeters);
            assertEquals(0, Config.sharedRailOffsetMillimeters);
            assertEquals(new DualGaugeTrackProfile(1, 762, 0), DualGaugeTrackProfile.defaultEuropeanDualGauge());
            assertTrue(Files.readString(file).contains("\ntransitionBlocks = 16"));
        } finally {
            Files.writeString(file, orig);
            Launcher.reloadConfig();
        }
        assertEquals(1000, Config.narrowGaugeMillimeters);
    }
}
