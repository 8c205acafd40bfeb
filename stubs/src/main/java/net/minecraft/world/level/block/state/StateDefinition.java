// Stand-in for Minecraft's StateDefinition: an owner's properties and its canonical states, made on demand.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, S> definition, List<Comparable<?>> values);
    }

    private final O owner;
    final List<Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<List<Comparable<?>>, S> states = new ConcurrentHashMap<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = properties;
        this.factory = factory;
    }

    /**
     * Makes each state on first request and caches it by value list; Minecraft builds all
     * combinations when the definition is created.
     */
    S get(List<Comparable<?>> values) {
        return states.computeIfAbsent(values, v -> factory.create(owner, this, v));
    }

    public S any() {
        List<Comparable<?>> values = new ArrayList<>();
        properties.forEach(p -> values.add(p.getPossibleValues().get(0)));
        return get(List.copyOf(values));
    }

    public List<S> getPossibleStates() {
        List<List<Comparable<?>>> combos = List.of(List.of());
        for (Property<?> p : properties) {
            List<List<Comparable<?>>> next = new ArrayList<>();
            for (List<Comparable<?>> c : combos)
                for (Comparable<?> v : p.getPossibleValues()) {
                    List<Comparable<?>> l = new ArrayList<>(c);
                    l.add(v);
                    next.add(List.copyOf(l));
                }
            combos = next;
        }
        return combos.stream().map(this::get).toList();
    }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Unchecked; Minecraft rejects a duplicate property name or one with under two values.
         */
        public Builder<O, S> add(Property<?>... props) {
            properties.addAll(List.of(props));
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, List.copyOf(properties), factory);
        }
    }
}
