// Stand-in for Ponder's MultiSceneBuilder: adds storyboards to a group of components.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;

public interface MultiSceneBuilder {
    MultiSceneBuilder addStoryBoard(String schematicPath, PonderStoryBoard storyBoard);
}
