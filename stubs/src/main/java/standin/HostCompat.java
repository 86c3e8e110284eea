// The launcher's host, the optional mods' part: lines that show what Dragon Survival, sounds and renderers hold.
package standin;

import by.dragonsurvivalteam.dragonsurvival.common.handlers.DragonFoodHandler;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import java.util.stream.Collectors;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

final class HostCompat {
    private final Host host;

    HostCompat(Host host) {
        this.host = host;
    }

    private final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new HashMap<>();

    /**
     * render: one frame of the client: each entity around with a renderer the mods registered, the held item's own renderer,
     * then the mods' particles (each made by its provider and ticked until it ends) and their blocks' render layers.
     * Drawing reaches no screen: the lines say what was drawn with which render types, and the colours given to its vertices.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void render() {
        Minecraft mc = host.client.mc;
        Set<String> types = new LinkedHashSet<>();
        // The colours given to vertices, by render type, so a line can show a beam's colour or a block's tint.
        Map<String, Set<String>> colours = new java.util.LinkedHashMap<>();
        MultiBufferSource buffers = rt -> {
            types.add(rt.toString());
            return (r, g, b, a) -> {
                colours.computeIfAbsent(rt.toString(), k -> new LinkedHashSet<>()).add(String.format("#%02X%02X%02X", r, g, b));
                return VertexConsumer.NONE;
            };
        };
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(mc.m_167973_());
        for (Entity e : List.copyOf(mc.f_91073_.entityList())) {
            EntityRendererProvider provider = host.forge.renderers.getEntityRenderers().get(e.m_6095_());
            if (e == mc.f_91074_ || provider == null) continue;
            EntityRenderer renderer = entityRenderers.computeIfAbsent(e.m_6095_(), t -> provider.create(context));
            types.clear();
            colours.clear();
            renderer.m_7392_(e, e.m_146908_(), 1.0F, new PoseStack(), buffers, 15728880);
            StringBuilder line = new StringBuilder("[render] " + ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()) + " #" + e.m_19879_() + " by " + renderer.getClass().getSimpleName());
            if (renderer instanceof LivingEntityRenderer<?, ?> living) {
                List<String> layers = new ArrayList<>();
                for (Object layer : living.getLayers()) layers.add(layer.getClass().getSimpleName());
                line.append(", layers ").append(layers);
            }
            line.append(", drawn with ").append(types);
            if (!colours.isEmpty()) line.append(", vertex colours ").append(colours);
            host.out.println(line);
        }
        ItemStack held = mc.f_91074_.m_21205_();
        List<IClientItemExtensions> extensions = new ArrayList<>();
        held.m_41720_().initializeClient(extensions::add);
        BlockEntityWithoutLevelRenderer itemRenderer = extensions.isEmpty() ? null : extensions.get(0).getCustomRenderer();
        if (itemRenderer != null) {
            for (ItemDisplayContext display : List.of(ItemDisplayContext.GUI, ItemDisplayContext.HEAD)) {
                types.clear();
                itemRenderer.m_108829_(held, display, new PoseStack(), buffers, 15728880, 0);
                host.out.println("[render] held " + ForgeRegistries.ITEMS.getKey(held.m_41720_()) + " (" + display + ") by " + itemRenderer.getClass().getSimpleName() + ", drawn with " + types);
            }
        }
        TextureAtlasSprite sprite = new TextureAtlasSprite();
        net.minecraft.client.particle.SpriteSet sprites = new net.minecraft.client.particle.SpriteSet() {
            @Override public TextureAtlasSprite m_5819_(int age, int lifetime) { return sprite; }
            @Override public TextureAtlasSprite m_213979_(net.minecraft.util.RandomSource random) { return sprite; }
        };
        for (Map.Entry<ParticleType<?>, ParticleEngine.SpriteParticleRegistration<?>> e : host.forge.particleProviders.getSpriteSets().entrySet()) {
            ResourceLocation id = ForgeRegistries.PARTICLE_TYPES.getKey(e.getKey());
            if (!(e.getKey() instanceof ParticleOptions options)) continue;
            ParticleProvider provider = e.getValue().create(sprites);
            Particle particle = provider.m_6966_(options, mc.f_91073_, mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_() + 1, mc.f_91074_.m_20189_(), 0.4, 0.0, 0.0);
            int ticks = 0;
            while (particle != null && particle.m_107276_() && ticks < 200) {
                particle.m_5989_();
                ticks++;
            }
            host.out.println("[render] particle " + id + ": " + (particle == null ? "none" : particle.getClass().getSimpleName() + " ended after " + ticks + " ticks"));
        }
        // The particles the server sent the player since the last frame, by type, as its particle engine got them.
        Map<ParticleType<?>, Integer> received = host.server.player.receivedParticles();
        if (!received.isEmpty()) host.out.println("[render] particles received: " + received.entrySet().stream()
                .map(e -> particleName(e.getKey()) + " x" + e.getValue()).collect(Collectors.joining(", ")));
        received.clear();
        for (Map.Entry<ResourceLocation, Block> e : ForgeRegistries.BLOCKS.getEntries()) {
            RenderType layer = ItemBlockRenderTypes.getRenderLayer(e.getValue());
            if (layer != RenderType.m_110451_()) host.out.println("[render] block " + e.getKey() + " in layer " + layer);
        }
    }

    /** A particle type's registry id; the game's own types, which the stand-in does not register, by their ParticleTypes field. */
    private static String particleName(ParticleType<?> type) {
        ResourceLocation key = ForgeRegistries.PARTICLE_TYPES.getKey(type);
        if (key != null) return key.toString();
        for (java.lang.reflect.Field field : net.minecraft.core.particles.ParticleTypes.class.getFields()) {
            try {
                if (field.get(null) == type) return "minecraft:" + field.getName();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return String.valueOf(type);
    }

    /** config [modid]: CrackersLib's config menu for a mod: each value of its configs with the tooltip the menu shows. */
    void config(String modid) {
        String mod = modid.isEmpty() ? "mdws" : modid;
        int shown = 0;
        for (net.minecraftforge.fml.config.ModConfig config : net.minecraftforge.fml.ModLoadingContext.get().getConfigs()) {
            if (!config.getModId().equals(mod)) continue;
            for (net.minecraftforge.common.ForgeConfigSpec.ConfigValue<?> value : config.getSpec().getValues()) {
                String path = String.join(".", value.getPath());
                net.minecraft.network.chat.Component tooltip = new nonamecrackers2.crackerslib.client.gui.widget.config.entry.ConfigEntry<Object, Object>(mod, path, value.getComment()) {
                }.createConfigTooltip();
                String key = tooltip.m_214077_() instanceof net.minecraft.network.chat.contents.TranslatableContents t ? " [" + t.getKey() + "]" : "";
                host.out.println("[config] " + config.getFileName() + " " + path + key + ": " + tooltip.getString().replace('\n', ' '));
                shown++;
            }
        }
        if (shown == 0) host.out.println("[config] no config values for " + mod);
    }

    /** sounds: what the client's sound engine is streaming, and how far into each file. */
    void sounds() {
        List<String> playing = host.client.mc.getSoundManager().describePlaying();
        if (playing.isEmpty()) host.out.println("[sounds] none");
        for (String line : playing) host.out.println("[sounds] " + line);
    }

    /** diets: what each dragon type of Dragon Survival may eat, as its food handler has them. */
    void diets() {
        if (!ModList.get().isLoaded("dragonsurvival")) {
            host.out.println("[diets] Dragon Survival is not loaded");
            return;
        }
        for (String type : List.of("cave", "forest", "sea")) {
            List<Item> foods = DragonFoodHandler.getDragonFoods(type);
            host.out.println("[diets] " + type + ": " + foods.stream().map(i -> String.valueOf(ForgeRegistries.ITEMS.getKey(i))).collect(Collectors.joining(", ")));
        }
    }
}
