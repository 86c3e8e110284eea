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

    /** The morph's built-in ability, used by the player (Identity2's ability key). */
    public static void useAbility(Player player) {
        Entity morph = getCurrentMorph(player);
        BuiltinIdentityAbility ability = morph == null ? null : ABILITIES.get(morph.m_6095_());
        if (ability != null) ability.execute(player);
    }

    /** The morph's tick handler, run for a morphed player each tick. */
    public static void tickMorph(Player player) {
        Entity morph = getCurrentMorph(player);
        MorphTickHandler handler = morph == null ? null : TICK_HANDLERS.get(morph.m_6095_());
        if (handler != null) handler.tick(player, morph);
    }

    @FunctionalInterface
    public interface MorphTickHandler {
        void tick(Entity host, Entity currentMorph);
    }
}
