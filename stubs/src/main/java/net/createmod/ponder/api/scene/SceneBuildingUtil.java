// Stand-in for Ponder's SceneBuildingUtil: positions, selections and vectors for scenes.
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final Grid grid = new Grid();
    private final Select select = new Select();
    private final Vectors vector = new Vectors();

    public Grid grid() {
        return grid;
    }

    public Select select() {
        return select;
    }

    public Vectors vector() {
        return vector;
    }

    public static class Grid {
        public BlockPos at(int x, int y, int z) {
            return new BlockPos(x, y, z);
        }
    }

    public static class Select {
        public Selection position(BlockPos pos) {
            return new Selection(Set.of(pos));
        }

        public Selection position(int x, int y, int z) {
            return position(new BlockPos(x, y, z));
        }

        public Selection fromTo(int x1, int y1, int z1, int x2, int y2, int z2) {
            Set<BlockPos> set = new LinkedHashSet<>();
            for (int x = Math.min(x1, x2); x <= Math.max(x1, x2); x++)
                for (int y = Math.min(y1, y2); y <= Math.max(y1, y2); y++)
                    for (int z = Math.min(z1, z2); z <= Math.max(z1, z2); z++)
                        set.add(new BlockPos(x, y, z));
            return new Selection(set);
        }
    }

    public static class Vectors {
        public Vec3 of(double x, double y, double z) {
            return new Vec3(x, y, z);
        }

        public Vec3 topOf(int x, int y, int z) {
            return new Vec3(x + .5, y + 1, z + .5);
        }

        public Vec3 topOf(BlockPos pos) {
            return topOf(pos.getX(), pos.getY(), pos.getZ());
        }

        public Vec3 centerOf(BlockPos pos) {
            return Vec3.atCenterOf(pos);
        }

        public Vec3 blockSurface(BlockPos pos, Direction face) {
            return centerOf(pos).add(face.getStepX() * .5, face.getStepY() * .5, face.getStepZ() * .5);
        }
    }
}
