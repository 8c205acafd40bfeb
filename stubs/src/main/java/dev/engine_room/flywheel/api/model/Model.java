// Stand-in for Flywheel's Model: something instances draw.
package dev.engine_room.flywheel.api.model;

public interface Model {}
