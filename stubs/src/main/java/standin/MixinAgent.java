// Stand-in for the part of NeoForge's loader that applies a mod's mixins: a Java agent that transforms classes as they load.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

public final class MixinAgent {
    /**
     * Classes under these prefixes never reach Mixin. Neither do classes from the bootstrap loader
     * or classes being redefined, so mixins aimed at them have no effect here.
     */
    private static final String[] SKIP = {"java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
        "com/llamalad7/", "org/objectweb/", "standin/"};

    private MixinAgent() {}

    /** args: the mixins json resource, e.g. create_dual_guage_track.mixins.json */
    public static void premain(String args, Instrumentation inst) throws Exception {
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        IMixinTransformer transformer = (IMixinTransformer) MixinService.factory.createTransformer();
        MixinExtrasBootstrap.init();
        Mixins.addConfiguration(args);
        MixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain,
                                    byte[] bytes) {
                if (loader == null || redefined != null || name == null)
                    return null;
                for (String prefix : SKIP)
                    if (name.startsWith(prefix))
                        return null;
                try {
                    String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
