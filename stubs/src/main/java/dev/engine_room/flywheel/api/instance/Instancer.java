// Stand-in for Flywheel's Instancer: makes instances of one type and model.
package dev.engine_room.flywheel.api.instance;

public interface Instancer<I extends Instance> {
    I createInstance();

    default void createInstances(I[] fill) {
        for (int i = 0; i < fill.length; i++)
            fill[i] = createInstance();
    }
}
