/*
 * Builds the engineer's goggles tooltip for dual-gauge track by putting a track state into a block
 * entity of Create's track type. addToGoggleTooltip reads the block's material through GaugePair
 * and lists the centred gauge, then each offset gauge. Each offset gauge gets a compass side when
 * NarrowTransitions reports a third-rail direction. The method then asks NarrowTransitions for a
 * crossover or a plain transition that reaches this position, in the level given to the
 * constructor. All text comes from translatable keys under the mod id.
 */
package DaldeNor.Mods.create_dual_guage_track.client;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;
import DaldeNor.Mods.create_dual_guage_track.content.DualGaugeTrackBlock;
import DaldeNor.Mods.create_dual_guage_track.content.NarrowTransitions;
import DaldeNor.Mods.create_dual_guage_track.registry.GaugePair;

import com.railwayteam.railways.registry.CRTrackMaterials;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.trains.track.TrackMaterial;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class TrackGoggleInfo extends BlockEntity implements IHaveGoggleInformation {

    /**
     * The transition lookup uses this level, not the block entity's own level field.
     */
    private final Level viewed;

    public TrackGoggleInfo(Level level, BlockPos pos, BlockState state) {
        super(AllBlockEntityTypes.TRACK.get(), pos, state);
        viewed = level;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        BlockState state = getBlockState();
        // Returning false here, or for a material without a gauge pair, adds nothing to the
        // tooltip.
        if (!(state.getBlock() instanceof DualGaugeTrackBlock dualGauge))
            return false;

        GaugePair pair = GaugePair.of(dualGauge.getMaterial());
        if (pair == null)
            return false;

        tooltip.add(Component.literal("    ")
                .append(dualGauge.getName()));
        tooltip.add(Component.literal("    ")
                .append(lang("goggles.carries").withStyle(ChatFormatting.GRAY)));

        tooltip.add(Component.literal("     ")
                .append(gauge(pair.centredGauge))
                .append(Component.literal(" ")
                        .append(lang("goggles.centred"))
                        .withStyle(ChatFormatting.DARK_GRAY)));
        // This is null when the state has no third-rail direction, and then offset gauges are
        // listed without a side.
        Vec3 thirdRailSide = NarrowTransitions.thirdRailSide(state);
        for (GaugePair.OffsetGauge og : pair.offsetGauges) {
            MutableComponent entry = Component.literal("     ")
                    .append(gauge(og.gauge()));
            if (thirdRailSide != null) {
                // The sign of modelCentreline picks which way along thirdRailSide this gauge sits,
                // so a negative value names the opposite compass point.
                entry.append(Component.literal(" ")
                        .append(lang("goggles.side", compass(thirdRailSide.scale(og.modelCentreline())))).withStyle(ChatFormatting.DARK_GRAY));
            }
            tooltip.add(entry);
        }

        // Flag a gauge transition if one reaches this block.
        NarrowTransitions.Transition transition = state.getValue(DualGaugeTrackBlock.NARROW_END) == DualGaugeTrackBlock.NarrowEnd.NONE
                ? null : NarrowTransitions.transitionAt(viewed, getBlockPos(), state);
        // The lookup is skipped while NARROW_END is NONE, so transition stays null there. HAND
        // shows as a crossover, and PLAIN names the transition's gauge.
        if (transition != null) {
            MutableComponent description = switch (transition.kind()) {
                case HAND -> lang("goggles.crossover");
                case PLAIN -> lang("goggles.transition", gauge(transition.gauge().gauge()));
            };
            tooltip.add(Component.literal("    ")
                    .append(description
                            .withStyle(ChatFormatting.GOLD)));
        }
        return true;
    }

    private static MutableComponent gauge(TrackMaterial.TrackType type) {
        // Any type other than narrow or wide, null included, shows as standard.
        String key = type == CRTrackMaterials.CRTrackType.NARROW_GAUGE ? "narrow"
                : type == CRTrackMaterials.CRTrackType.WIDE_GAUGE ? "wide" : "standard";
        return lang("gauge." + key)
                .withStyle(ChatFormatting.AQUA);
    }

    private static Component compass(Vec3 dir) {
        String[] directions = {"east", "south_east", "south", "south_west", "west", "north_west", "north", "north_east"};
        // atan2(z, x) measures from east (+x) turning toward south (+z), which matches the array
        // order. For example, (0,0,1) gives 90° and 90/45 = 2, so south. (1,0,-1) gives -45°,
        // normalised to 315°, which is index 7, north_east. 337.5° rounds to 8, and % 8 wraps it
        // to east.
        double angle = Math.toDegrees(Math.atan2(dir.z, dir.x));
        int index = (int)Math.round(((angle % 360) + 360) % 360 / 45) % 8;
        return lang("compass." + directions[index]);
    }

    private static MutableComponent lang(String key, Object... args) {
        // Every key gets the mod id as a prefix, so gauge.narrow becomes
        // create_dual_guage_track.gauge.narrow.
        return Component.translatable(Create_dual_guage_track.MODID + "." + key, args);
    }

}
