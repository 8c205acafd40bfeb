// Stand-in for the loader's platform agent: tells Mixin the side it runs on (the start runs as a client).
package standin;

import java.util.Collection;
import java.util.List;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformManager;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.util.IConsumer;

/**
 * Reports the client side whatever the run is and rejects every container, so mixin configs come
 * only from the addConfiguration call in MixinAgent.
 */
public class SideAgent implements IMixinPlatformServiceAgent {
    @Override public String getSideName() { return "CLIENT"; }
    @Override public AcceptResult accept(MixinPlatformManager manager, IContainerHandle handle) { return AcceptResult.REJECTED; }
    @Override public String getPhaseProvider() { return null; }
    @Override public void prepare() {}
    @Override public void initPrimaryContainer() {}
    @Override public void inject() {}
    @Override public void init() {}
    @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
    @Override public void wire(MixinEnvironment.Phase phase, IConsumer<MixinEnvironment.Phase> consumer) {}
    @Override public void unwire() {}
}
