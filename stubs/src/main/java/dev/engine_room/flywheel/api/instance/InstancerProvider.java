// Stand-in for Flywheel's InstancerProvider; host: Counting counts instances made per model.
package dev.engine_room.flywheel.api.instance;

import dev.engine_room.flywheel.api.model.Model;
import java.util.HashMap;
import java.util.Map;

public interface InstancerProvider {
    <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model);

    class Counting implements InstancerProvider {
        public final Map<Model, Integer> counts = new HashMap<>();

        @Override
        public <I extends Instance> Instancer<I> instancer(InstanceType<I> type, Model model) {
            // New instancer per call; Flywheel reuses one per type and model.
            return () -> {
                counts.merge(model, 1, Integer::sum);
                return type.create();
            };
        }
    }
}
