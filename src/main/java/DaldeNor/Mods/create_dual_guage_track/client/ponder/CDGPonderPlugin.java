/*
 * Hooks the mod's ponder content into the Ponder library: each plugin callback passes its helper
 * unchanged to the matching static method of CDGPonderScenes, so scenes, tags and index exclusions
 * are all defined there.
 */
package DaldeNor.Mods.create_dual_guage_track.client.ponder;

import DaldeNor.Mods.create_dual_guage_track.Create_dual_guage_track;

import net.createmod.ponder.api.registration.IndexExclusionHelper;
import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

public class CDGPonderPlugin implements PonderPlugin {

    @Override
    public String getModId() {
        // Scenes and tags registered through this plugin are tied to the mod's own id.
        return Create_dual_guage_track.MODID;
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        CDGPonderScenes.register(helper);
    }

    @Override
    public void registerTags(PonderTagRegistrationHelper<ResourceLocation> helper) {
        CDGPonderScenes.registerTags(helper);
    }

    @Override
    public void indexExclusions(IndexExclusionHelper helper) {
        CDGPonderScenes.indexExclusions(helper);
    }
}
