// Stand-in for Flywheel's VisualizationContext: holds the instancer provider.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.InstancerProvider;

public record VisualizationContext(InstancerProvider instancerProvider) {}
