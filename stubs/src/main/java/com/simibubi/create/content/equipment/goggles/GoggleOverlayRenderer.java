// Stand-in for Create's GoggleOverlayRenderer: the lines the goggles show for a block.
package com.simibubi.create.content.equipment.goggles;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Returns the lines instead of drawing them on screen, as Create's renderer does.
 */
public class GoggleOverlayRenderer {
    public static List<Component> renderOverlay(Level level, BlockPos pos, boolean sneaking) {
        List<Component> lines = new ArrayList<>();
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof IHaveGoggleInformation info && !info.addToGoggleTooltip(lines, sneaking))
            lines.clear();
        return lines;
    }
}
