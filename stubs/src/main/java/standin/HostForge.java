// The launcher's host, Forge's part: mod list, @Mod construction, subscribers, configs, mod-bus events.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

final class HostForge {
    static final String MOD_PACKAGE = "github.com.gengyoubo.mdws.";
    final PrintStream out;
    final Path gameDir;
    final List<Class<?>> classes = new ArrayList<>();
    final Map<String, Class<?>> modClasses = new LinkedHashMap<>();
    IEventBus modBus;
    int jeiPages;
    /** What the mods registered for drawing: entity renderers and particle providers, used by the client (the render line). */
    final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    final RegisterParticleProvidersEvent particleProviders = new RegisterParticleProvidersEvent();
    /** What the JEI plugins registered: each item's information pages, one list of lines a page, as JEI shows them. */
    final Map<String, List<List<Component>>> jeiInfo = new LinkedHashMap<>();

    HostForge(PrintStream out, Path gameDir) {
        this.out = out;
        this.gameDir = gameDir;
    }

    /** Every class of the build (the stand-ins and the mod, not its mixins), as the game loader has them. */
    void scanClasses() throws Exception {
        ClassLoader loader = HostForge.class.getClassLoader();
        String self = "standin/Host.class";
        String url = loader.getResource(self).toURI().getPath();
        // Classes are found by walking the directory that holds standin/Host.class, unlike Forge,
        // which scans each mod file it discovers.
        Path root = Path.of(url.substring(0, url.length() - self.length()));
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
                if (name.startsWith(MOD_PACKAGE + "mixin.") || name.startsWith("standin.")) continue;
                try {
                    classes.add(Class.forName(name, false, loader));
                } catch (Throwable ignored) {
                    // reported by the launcher already
                }
            }
        }
    }

    /** Forge's loading up to the end of setup and the client's registration events. */
    void load(List<String> optionalMods) throws Exception {
        FMLPaths.setGameDir(gameDir);
        // The mod list is fixed here, with the optional ids between the two required mods and mdws
        // last, and the mods are constructed in this order; Forge instead discovers mods from
        // their metadata.
        List<String> ids = new ArrayList<>(List.of("witherstormmod", "crackerslib"));
        ids.addAll(optionalMods);
        ids.add("mdws");
        ModList.get().addLoaded(ids.toArray(String[]::new));
        loadLanguage(ids);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && ModList.get().isLoaded(mod.value())) modClasses.put(mod.value(), c);
        }
        modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (String id : ids) {
            Class<?> c = modClasses.get(id);
            if (c == null) continue;
            ModLoadingContext.get().setActiveModId(id);
            c.getConstructor().newInstance();
            out.println("[forge] constructed " + id + " (" + c.getName() + ")");
        }
        registerSubscribers();
        fireModBusEvents();
    }

    /** Common and client configs are loaded after the registries, before setup. */
    private void loadConfigs() {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) continue;
            config.load(FMLPaths.CONFIGDIR.get());
            out.println("[forge] config " + FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
    }

    /** Server configs live in the world, loaded as the server starts. */
    void loadServerConfigs(Path worldDir) {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) config.load(worldDir.resolve("serverconfig"));
        }
    }

    private void loadLanguage(List<String> ids) throws Exception {
        Map<String, String> entries = new LinkedHashMap<>();
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(ids);
        for (String ns : namespaces) {
            // Only en_us.json is read for each namespace, and a later namespace's key overrides an
            // earlier one, so every lookup gives English text.
            try (InputStream in = HostForge.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in == null) continue;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        Language.inject(new Language(entries));
    }

    /** Each @Mod.EventBusSubscriber class of a loaded mod on its bus; both sides run here, the physical one is the client. */
    private void registerSubscribers() {
        int count = 0;
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub == null) continue;
            String modid = sub.modid().isEmpty() && c.getName().startsWith(MOD_PACKAGE) ? "mdws" : sub.modid();
            if (!ModList.get().isLoaded(modid) || !List.of(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            count++;
        }
        out.println("[forge] event bus subscribers: " + count);
    }

    private void fireModBusEvents() throws Exception {
        seedVanilla();
        RegisterEvent.fireAll(modBus);
        int ids = 0;
        for (ForgeRegistry<?> r : ForgeRegistry.all()) for (ResourceLocation id : r.getKeys()) if (id.m_135827_().equals("mdws")) ids++;
        out.println("[forge] registries filled: " + ids + " mdws entries");
        EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
        modBus.post(attributes);
        DefaultAttributes.SUPPLIERS.putAll(attributes.getAttributes());
        SpawnPlacementRegisterEvent placements = new SpawnPlacementRegisterEvent();
        modBus.post(placements);
        placements.getEntries().forEach(HostForge::placeSpawns);
        loadConfigs();
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        modBus.post(particleProviders);
        modBus.post(renderers);
        if (ModList.get().isLoaded("jei")) callJeiPlugins();
    }

    /** Vanilla entries come first in their registries, as the game has them before any mod. */
    private static void seedVanilla() {
        // Only the vanilla entries these classes list are registered, and of the recipe
        // serializers only crafting_shaped, whereas the game's registries hold every vanilla
        // entry.
        seed(ForgeRegistries.BLOCKS, Blocks.VANILLA.entrySet().stream().map(e -> Map.entry(e.getKey().toString(), e.getValue())).toList());
        seed(ForgeRegistries.ITEMS, List.copyOf(Items.VANILLA.entrySet()));
        seed(ForgeRegistries.ENCHANTMENTS, List.copyOf(Enchantments.VANILLA.entrySet()));
        seed(ForgeRegistries.MOB_EFFECTS, List.copyOf(MobEffects.VANILLA.entrySet()));
        seed(ForgeRegistries.ENTITY_TYPES, List.copyOf(EntityType.VANILLA.entrySet()));
        seed(ForgeRegistries.RECIPE_SERIALIZERS, List.of(Map.entry("minecraft:crafting_shaped", net.minecraft.world.item.crafting.ShapedRecipe.SERIALIZER)));
    }

    private static <T, V extends T> void seed(IForgeRegistry<T> registry, List<Map.Entry<String, V>> entries) {
        for (Map.Entry<String, V> e : entries) {
            ResourceLocation id = new ResourceLocation(e.getKey().contains(":") ? e.getKey() : "minecraft:" + e.getKey());
            if (!registry.containsKey(id)) registry.register(id, e.getValue());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void placeSpawns(EntityType<?> type, List<SpawnPlacementRegisterEvent.Registration> list) {
        SpawnPlacementRegisterEvent.Registration last = null;
        SpawnPlacements.SpawnPredicate combined = null;
        for (SpawnPlacementRegisterEvent.Registration r : list) {
            SpawnPlacements.SpawnPredicate prev = combined, next = r.predicate();
            combined = prev == null || r.operation() == SpawnPlacementRegisterEvent.Operation.REPLACE ? next
                    : r.operation() == SpawnPlacementRegisterEvent.Operation.AND
                    ? (t, l, reason, pos, rnd) -> prev.m_217080_(t, l, reason, pos, rnd) && next.m_217080_(t, l, reason, pos, rnd)
                    : (t, l, reason, pos, rnd) -> prev.m_217080_(t, l, reason, pos, rnd) || next.m_217080_(t, l, reason, pos, rnd);
            last = r;
        }
        if (last != null) SpawnPlacements.m_21754_((EntityType) type, last.placementType(), last.heightmap(), combined);
    }

    /** jei [item]: the information pages JEI shows for an item (every item that has some, without one). */
    void jei(String item) {
        if (!ModList.get().isLoaded("jei")) {
            out.println("[jei] JEI is not loaded");
            return;
        }
        if (!item.isEmpty() && !item.contains(":")) item = "minecraft:" + item;
        for (Map.Entry<String, List<List<Component>>> e : jeiInfo.entrySet()) {
            if (!item.isEmpty() && !e.getKey().equals(item)) continue;
            for (List<Component> page : e.getValue()) {
                out.println("[jei] " + e.getKey() + " information:");
                for (Component line : page) out.println("[jei]   " + line.getString());
            }
        }
        if (!item.isEmpty() && !jeiInfo.containsKey(item)) out.println("[jei] no information pages for " + item);
    }

    private void callJeiPlugins() throws Exception {
        IRecipeRegistration registration = new IRecipeRegistration() {
            @Override public void addItemStackInfo(ItemStack stack, Component... lines) { addItemStackInfo(List.of(stack), lines); }
            @Override public void addItemStackInfo(List<ItemStack> stacks, Component... lines) {
                jeiPages++;
                for (ItemStack stack : stacks) {
                    jeiInfo.computeIfAbsent(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())), k -> new ArrayList<>()).add(List.of(lines));
                }
            }
        };
        for (Class<?> c : classes) {
            if (c.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                IModPlugin plugin = (IModPlugin) c.getConstructor().newInstance();
                // Only registerRecipes is called, and the registration keeps only information
                // pages, unlike JEI, which also calls a plugin's other register methods.
                plugin.registerRecipes(registration);
                out.println("[jei] plugin " + plugin.getPluginUid() + ": " + jeiPages + " information pages");
            }
        }
    }
}
