// Stand-in for Minecraft's BlockModelShaper: the model location of a block state.
package net.minecraft.client.renderer.block;

import java.util.Comparator;
import java.util.stream.Collectors;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockModelShaper {
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        String variant = state.getProperties().stream().sorted(Comparator.comparing(Property::getName))
            .map(p -> entry(state, p)).collect(Collectors.joining(","));
        return new ModelResourceLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), variant);
    }

    private static <T extends Comparable<T>> String entry(BlockState state, Property<T> p) {
        T v = state.getValue(p);
        return p.getName() + "=" + (v instanceof StringRepresentable s ? s.getSerializedName() : v);
    }
}
