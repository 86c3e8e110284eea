// Stand-in for Identity2: only what the mod uses.
package net.Gabou.identity2.identity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.Gabou.identity2.api.IdentityApi;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class IdentityProgression {
    private static final Map<UUID, Set<ResourceLocation>> UNLOCKED = new HashMap<>();

    public static boolean isMorphableIdentity(ResourceLocation id) {
        return id != null && ForgeRegistries.ENTITY_TYPES.getValue(id) != null;
    }

    public static boolean isUnlocked(ServerPlayer player, ResourceLocation id) {
        return UNLOCKED.getOrDefault(player.m_20148_(), Set.of()).contains(id);
    }

    public static void grantIdentity(ServerPlayer player, ResourceLocation id) {
        UNLOCKED.computeIfAbsent(player.m_20148_(), uuid -> new HashSet<>()).add(id);
    }

    public static boolean morph(ServerPlayer player, ResourceLocation id) {
        if (!isUnlocked(player, id)) return false;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(id);
        Entity morph = type == null ? null : type.m_20615_(player.m_9236_());
        if (!(morph instanceof LivingEntity)) return false;
        IdentityApi.setMorph(player, morph);
        return true;
    }

    public static void clearMorph(ServerPlayer player) {
        IdentityApi.setMorph(player, null);
    }
}
