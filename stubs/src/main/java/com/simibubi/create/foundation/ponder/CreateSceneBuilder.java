// Stand-in for Create's CreateSceneBuilder: wraps a scene builder (sharing its record) and adds Create's world instructions.
package com.simibubi.create.foundation.ponder;

import net.createmod.ponder.api.scene.SceneBuilder;
import net.minecraft.core.BlockPos;

public class CreateSceneBuilder extends SceneBuilder {
    public CreateSceneBuilder(SceneBuilder builder) {
        super(builder);
    }

    @Override
    public WorldInstructions world() {
        return new WorldInstructions();
    }

    public class WorldInstructions extends SceneBuilder.WorldInstructions {
        public void animateBogey(BlockPos pos, float distance, int ticks) {
            rec("animateBogey", pos, distance, ticks);
        }
    }
}
