// Stand-in for Create's BakedQuadHelper: copy quads and edit vertex positions.
package com.simibubi.create.foundation.model;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.world.phys.Vec3;

public class BakedQuadHelper {
    public static BakedQuad clone(BakedQuad q) {
        return new BakedQuad(q.getVertices().clone(), q.getTintIndex(), q.getDirection(), q.getSprite(), q.isShade(),
            q.hasAmbientOcclusion());
    }

    public static Vec3 getXYZ(int[] data, int vertex) {
        int o = vertex * 8;
        return new Vec3(Float.intBitsToFloat(data[o]), Float.intBitsToFloat(data[o + 1]),
            Float.intBitsToFloat(data[o + 2]));
    }

    public static void setXYZ(int[] data, int vertex, Vec3 v) {
        int o = vertex * 8;
        data[o] = Float.floatToRawIntBits((float) v.x);
        data[o + 1] = Float.floatToRawIntBits((float) v.y);
        data[o + 2] = Float.floatToRawIntBits((float) v.z);
    }
}
