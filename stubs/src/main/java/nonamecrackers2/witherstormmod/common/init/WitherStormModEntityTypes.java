// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.init;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import nonamecrackers2.witherstormmod.WitherStormMod;
import nonamecrackers2.witherstormmod.common.entity.*;

public class WitherStormModEntityTypes {
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, WitherStormMod.MOD_ID);
    public static final RegistryObject<EntityType<WitherStormEntity>> WITHER_STORM = register("wither_storm", WitherStormEntity::new, MobCategory.MONSTER, 3.0F, 4.0F);
    public static final RegistryObject<EntityType<WitherStormSegmentEntity>> WITHER_STORM_SEGMENT = register("wither_storm_segment", WitherStormSegmentEntity::new, MobCategory.MONSTER, 3.0F, 4.0F);
    public static final RegistryObject<EntityType<WitheredSymbiontEntity>> WITHERED_SYMBIONT = register("withered_symbiont", WitheredSymbiontEntity::new, MobCategory.MONSTER, 0.9F, 3.5F);
    public static final RegistryObject<EntityType<CommandBlockEntity>> COMMAND_BLOCK = register("command_block", CommandBlockEntity::new, MobCategory.MISC, 1.0F, 1.0F);
    public static final RegistryObject<EntityType<BlockClusterEntity>> BLOCK_CLUSTER = register("block_cluster", BlockClusterEntity::new, MobCategory.MISC, 1.0F, 1.0F);
    public static final RegistryObject<EntityType<TentacleEntity>> TENTACLE = register("tentacle", TentacleEntity::new, MobCategory.MONSTER, 1.0F, 4.0F);
    public static final RegistryObject<EntityType<Creeper>> SICKENED_CREEPER = register("sickened_creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F);
    public static final RegistryObject<EntityType<SickenedZombie>> SICKENED_ZOMBIE = register("sickened_zombie", SickenedZombie::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final RegistryObject<EntityType<FormidibombEntity>> FORMIDIBOMB = register("formidibomb", FormidibombEntity::new, MobCategory.MISC, 0.98F, 0.98F);
    public static final RegistryObject<EntityType<SuperTNTEntity>> SUPER_TNT = register("super_tnt", SuperTNTEntity::new, MobCategory.MISC, 0.98F, 0.98F);
    public static final RegistryObject<EntityType<FlamingWitherSkullEntity>> FLAMING_WITHER_SKULL = register("flaming_wither_skull", FlamingWitherSkullEntity::new, MobCategory.MISC, 0.3125F, 0.3125F);

    private static <T extends Entity> RegistryObject<EntityType<T>> register(String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.m_20704_(factory, category).m_20699_(width, height).m_20712_(name));
    }

    public static void registerAttributes(EntityAttributeCreationEvent event) {
        event.put(WITHER_STORM.get(), health(300.0));
        event.put(WITHER_STORM_SEGMENT.get(), health(300.0));
        event.put(WITHERED_SYMBIONT.get(), health(300.0));
        event.put(COMMAND_BLOCK.get(), health(100.0));
        event.put(TENTACLE.get(), health(40.0));
        event.put(SICKENED_CREEPER.get(), Creeper.m_32318_().m_22265_());
        event.put(SICKENED_ZOMBIE.get(), SickenedZombie.m_34328_().m_22265_());
    }

    private static AttributeSupplier health(double maxHealth) {
        return AttributeSupplier.m_22244_().m_22268_(Attributes.f_22276_, maxHealth).m_22268_(Attributes.f_22277_, 64.0).m_22268_(WitherStormModAttributes.HUNCHBACK_FOLLOW_RANGE.get(), 64.0).m_22265_();
    }
}
