// Stand-in for Woodwalkers: only what the mod uses.
package tocraft.walkers.ability;

import com.mojang.serialization.MapCodec;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public class AbilityRegistry {
    private static final Map<ResourceLocation, MapCodec<? extends GenericShapeAbility<?>>> CODECS = new HashMap<>();
    private static final Map<EntityType<?>, GenericShapeAbility<?>> BY_TYPE = new HashMap<>();

    public static void registerCodec(ResourceLocation id, MapCodec<? extends GenericShapeAbility<?>> codec) {
        CODECS.put(id, codec);
    }

    public static <T extends LivingEntity> void registerByType(EntityType<T> type, GenericShapeAbility<T> ability) {
        BY_TYPE.put(type, ability);
    }

    public static GenericShapeAbility<?> get(LivingEntity shape) {
        return shape == null ? null : BY_TYPE.get(shape.m_6095_());
    }
}
