// Stand-in for NeoForge's mod loader: finds the mod, builds its bus and fires the loading events in FML's order.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Launcher {
    private static final Logger LOGGER = LoggerFactory.getLogger(Launcher.class);
    private static boolean started;
    private static RuntimeException failure;
    private static IEventBus modBus;
    private static ModContainer container;
    private static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers;
    private static Map<ModelResourceLocation, BakedModel> models;

    private Launcher() {}

    public static void main(String[] args) {
        start();
    }

    /** Loads the mod once per JVM; later calls return at once (or rethrow the first failure). */
    public static synchronized void start() {
        if (!started) {
            started = true;
            try {
                load();
            } catch (Throwable t) {
                failure = t instanceof RuntimeException r ? r : new IllegalStateException("Mod loading failed", t);
            }
        }
        if (failure != null)
            throw failure;
    }

    public static IEventBus modBus() {
        start();
        return modBus;
    }

    /** Re-reads the config files and fires ModConfigEvent.Reloading, as a save of the file would. */
    public static void reloadConfig() {
        start();
        container.getConfigs().forEach(c -> c.load(true));
    }

    /** The block entity renderer providers registered in EntityRenderersEvent.RegisterRenderers. */
    public static Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> renderers() {
        start();
        return renderers;
    }

    /** The baked model map after ModelEvent.ModifyBakingResult. */
    public static Map<ModelResourceLocation, BakedModel> models() {
        start();
        return models;
    }

    private static void load() throws Exception {
        ClassLoader loader = Launcher.class.getClassLoader();
        URL toml = loader.getResource("META-INF/neoforge.mods.toml");
        if (toml == null)
            throw new IllegalStateException("No META-INF/neoforge.mods.toml on the class path");
        Config mods = TomlFormat.instance().createParser().parse(toml);
        // Only the first mods entry is loaded, whereas FML loads each mod the file lists.
        String modId = mods.<List<Config>>get("mods").get(0).get("modId");
        List<String> skipped = new ArrayList<>();
        for (Config mixin : mods.<List<Config>>getOrElse("mixins", List.of())) {
            Matcher m = Pattern.compile("\"package\"\\s*:\\s*\"([^\"]+)\"").matcher(read(loader.getResource(mixin.get("config"))));
            if (m.find())
                skipped.add(m.group(1) + ".");
        }

        // the mod root is a directory or a jar
        URI uri = toml.toURI();
        if (uri.getScheme().equals("jar"))
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
            }
        Path root = Path.of(uri).getParent().getParent();
        List<String> names;
        try (Stream<Path> files = Files.walk(root)) {
            names = files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(n -> n.endsWith(".class") && !n.endsWith("-info.class"))
                    .map(n -> n.substring(0, n.length() - 6).replace('/', '.'))
                    .filter(n -> skipped.stream().noneMatch(n::startsWith)).sorted().toList();
        }

        Language.load(modId);
        IEventBus bus = BusBuilder.builder().build();
        modBus = bus;
        container = new ModContainer(modId, bus);
        Class<?> modClass = null;
        for (String name : names) {
            // Unlike FML, which reads annotations from class bytes without loading classes, this
            // stub loads each scanned class, though it does not initialize it.
            Class<?> c = Class.forName(name, false, loader);
            if (c.isAnnotationPresent(Mod.class))
                modClass = c;
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(FMLEnvironment.dist) && (sub.modid().isEmpty() || sub.modid().equals(modId)))
                (sub.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
        }
        if (modClass == null)
            throw new IllegalStateException("No @Mod class in " + root);
        // Only the first declared constructor is used, and any parameter other than IEventBus,
        // ModContainer or Dist gets null. FML instead looks for a constructor whose parameters it
        // can all supply and fails if it finds none.
        Constructor<?> ctor = modClass.getDeclaredConstructors()[0];
        ctor.setAccessible(true);
        ctor.newInstance(Arrays.stream(ctor.getParameterTypes())
                .map(t -> t == IEventBus.class ? bus : t == ModContainer.class ? container : t == Dist.class ? FMLEnvironment.dist : null).toArray());
        LOGGER.info("Constructed mod {}", modId);

        // Only these four registries get a RegisterEvent, whereas NeoForge fires one for every
        // registry.
        register(bus, modId, Registries.BLOCK, BuiltInRegistries.BLOCK);
        register(bus, modId, Registries.ITEM, BuiltInRegistries.ITEM);
        register(bus, modId, Registries.CREATIVE_MODE_TAB, BuiltInRegistries.CREATIVE_MODE_TAB);
        register(bus, modId, Registries.BLOCK_ENTITY_TYPE, BuiltInRegistries.BLOCK_ENTITY_TYPE);
        bus.post(new BlockEntityTypeAddBlocksEvent());
        for (ModConfig config : container.getConfigs())
            config.load(false);
        bus.post(new FMLCommonSetupEvent());
        bus.post(new FMLClientSetupEvent()).runWork();
        renderers = bus.post(new EntityRenderersEvent.RegisterRenderers()).getProviders();

        // every state of the mod's blocks gets the same empty baked model
        Map<ModelResourceLocation, BakedModel> baked = new HashMap<>();
        // The model has no quads, and the map holds only the mod's own block states, unlike the
        // full baked map of every model that NeoForge passes to ModifyBakingResult.
        BakedModel empty = (state, side, rand) -> List.of();
        for (ResourceLocation id : BuiltInRegistries.BLOCK.keySet())
            if (id.getNamespace().equals(modId))
                for (BlockState state : BuiltInRegistries.BLOCK.get(id).getStateDefinition().getPossibleStates())
                    baked.put(BlockModelShaper.stateToModelLocation(state), empty);
        models = bus.post(new ModelEvent.ModifyBakingResult(baked)).getModels();
    }

    private static <T> void register(IEventBus bus, String modId, ResourceKey<Registry<T>> key, Registry<T> registry) {
        bus.post(new RegisterEvent(key, registry));
        long n = registry.keySet().stream().filter(id -> id.getNamespace().equals(modId)).count();
        LOGGER.info("Registered {} entries in {}", n, key.location());
    }

    private static String read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
