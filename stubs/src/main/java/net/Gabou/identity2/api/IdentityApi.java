// Stand-in for Identity2: only what the mod uses.
package net.Gabou.identity2.api;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.Gabou.identity2.api.ability.BuiltinIdentityAbility;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public class IdentityApi {
    private static final Map<EntityType<?>, BuiltinIdentityAbility> ABILITIES = new HashMap<>();
    private static final Map<EntityType<?>, MorphTickHandler> TICK_HANDLERS = new HashMap<>();
    static final Map<UUID, Entity> MORPHS = new HashMap<>();

    public static Entity getCurrentMorph(Player player) {
        return MORPHS.get(player.m_20148_());
    }

    public static ResourceLocation getCurrentMorphId(Player player) {
        Entity morph = getCurrentMorph(player);
        return morph == null ? null : ForgeRegistries.ENTITY_TYPES.getKey(morph.m_6095_());
    }

    public static boolean isMorphed(Player player) {
        return MORPHS.containsKey(player.m_20148_());
    }

    public static void setMorph(Player player, Entity morph) {
        if (morph == null) MORPHS.remove(player.m_20148_());
        else MORPHS.put(player.m_20148_(), morph);
    }

    public static void registerBuiltinAbility(EntityType<?> type, BuiltinIdentityAbility ability) {
        ABILITIES.put(type, ability);
    }

    public static void registerMorphTickHandler(EntityType<?> type, MorphTickHandler handler) {
        TICK_HANDLERS.put(type, handler);
    }

    @FunctionalInterface
    public interface MorphTickHandler {
        void tick(Entity host, Entity currentMorph);
    }
}
