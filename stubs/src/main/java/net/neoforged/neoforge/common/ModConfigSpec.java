// Stand-in for NeoForge's ModConfigSpec: typed, commented config values with defaults and ranges.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    @Override
    public boolean correct(CommentedConfig config) {
        boolean changed = false;
        for (ConfigValue<?> value : values)
            changed |= value.correct(config);
        return changed;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = " " + String.join("\n ", lines);
            return this;
        }

        public BooleanValue define(String path, boolean def) {
            return new BooleanValue(this, path, def, o -> o instanceof Boolean b ? b : null);
        }

        public IntValue defineInRange(String path, int def, int min, int max) {
            range(min, max);
            return new IntValue(this, path, def, o -> o instanceof Integer || o instanceof Long
                    ? Math.clamp(((Number) o).longValue(), min, max) : null);
        }

        public DoubleValue defineInRange(String path, double def, double min, double max) {
            range(min, max);
            return new DoubleValue(this, path, def, o -> o instanceof Number n ? Math.clamp(n.doubleValue(), min, max) : null);
        }

        private void range(Object min, Object max) {
            comment = (comment == null ? "" : comment + "\n") + " Range: " + min + " ~ " + max;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final T def;
        private final Function<Object, T> check;
        private final String comment;
        private T value;

        ConfigValue(Builder builder, String path, T def, Function<Object, T> check) {
            this.path = path;
            this.def = def;
            this.check = check;
            comment = builder.comment;
            builder.comment = null;
            builder.values.add(this);
        }

        boolean correct(CommentedConfig config) {
            Object raw = config.get(path);
            value = check.apply(raw);
            if (value == null)
                value = def;
            boolean changed = !value.equals(raw);
            if (changed)
                config.set(path, value);
            if (comment != null)
                config.setComment(path, comment);
            return changed;
        }

        @Override
        public T get() {
            if (value == null)
                throw new IllegalStateException("Config value " + path + " read before its config was loaded");
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String path, Boolean def, Function<Object, Boolean> check) {
            super(b, path, def, check);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String path, Integer def, Function<Object, Integer> check) {
            super(b, path, def, check);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String path, Double def, Function<Object, Double> check) {
            super(b, path, def, check);
        }
    }
}
