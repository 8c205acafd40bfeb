// Stand-in for Minecraft's BlockState: one canonical combination of a block's property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block owner;
    private final StateDefinition<Block, BlockState> definition;
    private final List<Comparable<?>> values;

    public BlockState(Block owner, StateDefinition<Block, BlockState> definition, List<Comparable<?>> values) {
        this.owner = owner;
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() { return owner; }

    public boolean is(Block block) { return owner == block; }

    public List<Property<?>> getProperties() { return definition.properties; }

    public boolean hasProperty(Property<?> p) { return definition.properties.contains(p); }

    private int index(Property<?> p) {
        int i = definition.properties.indexOf(p);
        if (i < 0)
            throw new IllegalArgumentException("Property " + p.getName() + " is not in " + this);
        return i;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> p) { return (T) values.get(index(p)); }

    public <T extends Comparable<T>> Optional<T> getOptionalValue(Property<T> p) {
        return hasProperty(p) ? Optional.of(getValue(p)) : Optional.empty();
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> p, V value) {
        int i = index(p);
        if (!p.getPossibleValues().contains(value))
            throw new IllegalArgumentException("Value " + value + " is not allowed for " + p.getName());
        List<Comparable<?>> next = new ArrayList<>(values);
        next.set(i, value);
        return definition.get(List.copyOf(next));
    }

    @Override
    public String toString() {
        // Names the block by its class's simple name, where Minecraft prints Block{ followed by
        // the registry id.
        StringBuilder sb = new StringBuilder(owner.getClass().getSimpleName()).append('[');
        for (int i = 0; i < values.size(); i++)
            sb.append(i > 0 ? "," : "").append(definition.properties.get(i).getName()).append('=')
                .append(values.get(i) instanceof StringRepresentable s ? s.getSerializedName() : values.get(i));
        return sb.append(']').toString();
    }
}
