// Stand-in for Ponder's IndexExclusionHelper: hides items from the Ponder index.
package net.createmod.ponder.api.registration;

import net.minecraft.world.level.ItemLike;

public interface IndexExclusionHelper {
    void exclude(ItemLike item);
}
