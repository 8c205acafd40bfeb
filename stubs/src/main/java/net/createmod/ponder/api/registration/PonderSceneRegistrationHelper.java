// Stand-in for Ponder's PonderSceneRegistrationHelper: groups components that share storyboards.
package net.createmod.ponder.api.registration;

import java.util.List;

public interface PonderSceneRegistrationHelper<T> {
    MultiSceneBuilder forComponents(Iterable<? extends T> components);

    @SuppressWarnings("unchecked")
    default MultiSceneBuilder forComponents(T... components) {
        return forComponents(List.of(components));
    }
}
