// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.entity.animal.Dolphin;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.animal.Ocelot;
import net.minecraft.world.entity.animal.Panda;
import net.minecraft.world.entity.animal.PolarBear;
import net.minecraft.world.entity.animal.Pufferfish;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Salmon;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.TropicalFish;
import net.minecraft.world.entity.animal.Turtle;
import net.minecraft.world.entity.animal.allay.Allay;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.camel.Camel;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.frog.Tadpole;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.Mule;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Giant;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Ravager;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zoglin;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.entity.monster.piglin.PiglinBrute;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Builds each vanilla type with its factory, mob category, size and fire immunity, and files it
 * both in VANILLA and in the Forge entity registry, which creation, spawning and the description
 * id read from. Vanilla types also carry tracking range, update interval, feature flags and spawn
 * rules, which this stub leaves out.
 */
public class EntityType<T extends Entity> {
    /** Vanilla types by path; each also registers itself under minecraft:<path> (like ForgeMod does). */
    public static final Map<String, EntityType<?>> VANILLA = new LinkedHashMap<>();
    public static final EntityType<GlowSquid> f_147034_ = vanilla("glow_squid", GlowSquid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F, false);
    public static final EntityType<Player> f_20532_ = vanilla("player", (t, l) -> null, MobCategory.MISC, 0.6F, 1.8F, false);
    public static final EntityType<ItemEntity> f_20461_ = vanilla("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<ExperienceOrb> f_20570_ = vanilla("experience_orb", ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F, false);
    public static final EntityType<AreaEffectCloud> f_20476_ = vanilla("area_effect_cloud", AreaEffectCloud::new, MobCategory.MISC, 6.0F, 0.5F, true);
    public static final EntityType<FallingBlockEntity> f_20450_ = vanilla("falling_block", FallingBlockEntity::new, MobCategory.MISC, 0.98F, 0.98F, false);
    public static final EntityType<PrimedTnt> f_20515_ = vanilla("tnt", PrimedTnt::new, MobCategory.MISC, 0.98F, 0.98F, true);
    public static final EntityType<WitherSkull> f_20498_ = vanilla("wither_skull", WitherSkull::new, MobCategory.MISC, 0.3125F, 0.3125F, false);
    public static final EntityType<DragonFireball> f_20561_ = vanilla("dragon_fireball", DragonFireball::new, MobCategory.MISC, 1.0F, 1.0F, false);
    public static final EntityType<FireworkRocketEntity> f_20451_ = vanilla("firework_rocket", FireworkRocketEntity::new, MobCategory.MISC, 0.25F, 0.25F, false);
    public static final EntityType<WitherBoss> f_20496_ = vanilla("wither", WitherBoss::new, MobCategory.MONSTER, 0.9F, 3.5F, true);
    public static final EntityType<Goat> f_147035_ = vanilla("goat", Goat::new, MobCategory.CREATURE, 0.9F, 1.3F, false);
    public static final EntityType<Axolotl> f_147039_ = vanilla("axolotl", Axolotl::new, MobCategory.AXOLOTLS, 0.75F, 0.42F, false);
    public static final EntityType<Fox> f_20452_ = vanilla("fox", Fox::new, MobCategory.CREATURE, 0.6F, 0.7F, false);
    public static final EntityType<Ghast> f_20453_ = vanilla("ghast", Ghast::new, MobCategory.MONSTER, 4.0F, 4.0F, true);
    public static final EntityType<Guardian> f_20455_ = vanilla("guardian", Guardian::new, MobCategory.MONSTER, 0.85F, 0.85F, false);
    public static final EntityType<Hoglin> f_20456_ = vanilla("hoglin", Hoglin::new, MobCategory.MONSTER, 1.3964844F, 1.4F, false);
    public static final EntityType<Horse> f_20457_ = vanilla("horse", Horse::new, MobCategory.CREATURE, 1.3964844F, 1.6F, false);
    public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F, true);
    public static final EntityType<Llama> f_20466_ = vanilla("llama", Llama::new, MobCategory.CREATURE, 0.9F, 1.87F, false);
    public static final EntityType<MagmaCube> f_20468_ = vanilla("magma_cube", MagmaCube::new, MobCategory.MONSTER, 2.04F, 2.04F, true);
    public static final EntityType<Squid> f_20480_ = vanilla("squid", Squid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F, false);
    public static final EntityType<TropicalFish> f_20489_ = vanilla("tropical_fish", TropicalFish::new, MobCategory.WATER_AMBIENT, 0.5F, 0.4F, false);
    public static final EntityType<Turtle> f_20490_ = vanilla("turtle", Turtle::new, MobCategory.CREATURE, 1.2F, 0.4F, false);
    public static final EntityType<Vex> f_20491_ = vanilla("vex", Vex::new, MobCategory.MONSTER, 0.4F, 0.8F, false);
    public static final EntityType<Witch> f_20495_ = vanilla("witch", Witch::new, MobCategory.MONSTER, 0.6F, 1.95F, false);
    public static final EntityType<WitherSkeleton> f_20497_ = vanilla("wither_skeleton", WitherSkeleton::new, MobCategory.MONSTER, 0.7F, 2.4F, true);
    public static final EntityType<Zoglin> f_20500_ = vanilla("zoglin", Zoglin::new, MobCategory.MONSTER, 1.3964844F, 1.4F, true);
    public static final EntityType<Giant> f_20501_ = vanilla("giant", Giant::new, MobCategory.MONSTER, 3.6F, 12.0F, false);
    public static final EntityType<Mule> f_20503_ = vanilla("mule", Mule::new, MobCategory.CREATURE, 1.3964844F, 1.6F, false);
    public static final EntityType<Ocelot> f_20505_ = vanilla("ocelot", Ocelot::new, MobCategory.CREATURE, 0.6F, 0.7F, false);
    public static final EntityType<Panda> f_20507_ = vanilla("panda", Panda::new, MobCategory.CREATURE, 1.3F, 1.25F, false);
    public static final EntityType<Piglin> f_20511_ = vanilla("piglin", Piglin::new, MobCategory.MONSTER, 0.6F, 1.95F, false);
    public static final EntityType<PiglinBrute> f_20512_ = vanilla("piglin_brute", PiglinBrute::new, MobCategory.MONSTER, 0.6F, 1.95F, false);
    public static final EntityType<PolarBear> f_20514_ = vanilla("polar_bear", PolarBear::new, MobCategory.CREATURE, 1.4F, 1.4F, false);
    public static final EntityType<Pufferfish> f_20516_ = vanilla("pufferfish", Pufferfish::new, MobCategory.WATER_AMBIENT, 0.7F, 0.7F, false);
    public static final EntityType<Rabbit> f_20517_ = vanilla("rabbit", Rabbit::new, MobCategory.CREATURE, 0.4F, 0.5F, false);
    public static final EntityType<Ravager> f_20518_ = vanilla("ravager", Ravager::new, MobCategory.MONSTER, 1.95F, 2.2F, false);
    public static final EntityType<Salmon> f_20519_ = vanilla("salmon", Salmon::new, MobCategory.WATER_AMBIENT, 0.7F, 0.4F, false);
    public static final EntityType<Sheep> f_20520_ = vanilla("sheep", Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F, false);
    public static final EntityType<Silverfish> f_20523_ = vanilla("silverfish", Silverfish::new, MobCategory.MONSTER, 0.4F, 0.3F, false);
    public static final EntityType<SkeletonHorse> f_20525_ = vanilla("skeleton_horse", SkeletonHorse::new, MobCategory.CREATURE, 1.3964844F, 1.6F, false);
    public static final EntityType<Bat> f_20549_ = vanilla("bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F, false);
    public static final EntityType<Blaze> f_20551_ = vanilla("blaze", Blaze::new, MobCategory.MONSTER, 0.6F, 1.8F, true);
    public static final EntityType<CaveSpider> f_20554_ = vanilla("cave_spider", CaveSpider::new, MobCategory.MONSTER, 0.7F, 0.5F, false);
    public static final EntityType<Cod> f_20556_ = vanilla("cod", Cod::new, MobCategory.WATER_AMBIENT, 0.5F, 0.3F, false);
    public static final EntityType<Creeper> f_20558_ = vanilla("creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F, false);
    public static final EntityType<Dolphin> f_20559_ = vanilla("dolphin", Dolphin::new, MobCategory.WATER_CREATURE, 0.9F, 0.6F, false);
    public static final EntityType<Donkey> f_20560_ = vanilla("donkey", Donkey::new, MobCategory.CREATURE, 1.3964844F, 1.5F, false);
    public static final EntityType<ElderGuardian> f_20563_ = vanilla("elder_guardian", ElderGuardian::new, MobCategory.MONSTER, 1.9975F, 1.9975F, false);
    public static final EntityType<Evoker> f_20568_ = vanilla("evoker", Evoker::new, MobCategory.MONSTER, 0.6F, 1.95F, false);
    public static final EntityType<Frog> f_217012_ = vanilla("frog", Frog::new, MobCategory.CREATURE, 0.5F, 0.5F, false);
    public static final EntityType<Tadpole> f_217013_ = vanilla("tadpole", Tadpole::new, MobCategory.WATER_CREATURE, 0.4F, 0.3F, false);
    public static final EntityType<Allay> f_217014_ = vanilla("allay", Allay::new, MobCategory.CREATURE, 0.35F, 0.6F, false);
    public static final EntityType<Warden> f_217015_ = vanilla("warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F, true);
    public static final EntityType<Camel> f_243976_ = vanilla("camel", Camel::new, MobCategory.CREATURE, 1.7F, 2.375F, false);
    public static final EntityType<Sniffer> f_271264_ = vanilla("sniffer", Sniffer::new, MobCategory.CREATURE, 1.9F, 1.75F, false);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;
    private String descriptionId;

    public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, String descriptionId) {
        this.factory = factory; this.category = category; this.dimensions = dimensions; this.fireImmune = fireImmune; this.descriptionId = descriptionId;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityFactory<T> factory, MobCategory category, float width, float height, boolean fireImmune) {
        EntityType<T> type = new EntityType<>(factory, category, EntityDimensions.m_20395_(width, height), fireImmune, "entity.minecraft." + name);
        VANILLA.put(name, type);
        ResourceLocation id = new ResourceLocation(name);
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(id)) ForgeRegistries.ENTITY_TYPES.register(id, type);
        return type;
    }

    public static ResourceLocation m_20613_(EntityType<?> type) { return ForgeRegistries.ENTITY_TYPES.getKey(type); }
    /**
     * Vanilla answers null when the type's feature flags are not enabled in the level; this stub
     * always calls the factory.
     */
    public T m_20615_(Level level) { return factory.create(this, level); }
    public T create(Level level) { return m_20615_(level); }
    public T spawn(ServerLevel level, BlockPos pos, MobSpawnType reason) {
        T e = m_20615_(level);
        if (e == null) return null;
        // Vanilla turns a new entity to a random yaw here and, for a mob, sets its head and body
        // yaw to match; this stub always faces yaw 0.
        e.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        // Vanilla also plays the mob's ambient sound after finalizing the spawn; this stub does
        // not.
        if (e instanceof Mob mob) mob.m_6518_(level, level.m_6436_(pos), reason, null, null);
        // Vanilla adds the entity together with its passengers; only the entity itself is added
        // here.
        level.m_7967_(e);
        return e;
    }
    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType reason) { return spawn(level, pos, reason); }
    public MobCategory m_20674_() { return category; }
    public EntityDimensions m_20680_() { return dimensions; }
    public boolean m_20672_() { return fireImmune; }
    public String m_20675_() {
        if (descriptionId == null) { ResourceLocation k = m_20613_(this); descriptionId = k == null ? "entity.unknown" : "entity." + k.m_135827_() + "." + k.m_135815_(); }
        return descriptionId;
    }
    @Override public String toString() { return m_20675_(); }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private EntityDimensions dimensions = EntityDimensions.m_20395_(0.6F, 1.8F);
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) { this.factory = factory; this.category = category; }
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }
        public Builder<T> m_20699_(float width, float height) { dimensions = EntityDimensions.m_20395_(width, height); return this; }
        /**
         * name is ignored; vanilla uses it only to look up a data-fixer type, and both take the
         * description id from the registry key on the first call of m_20675_.
         */
        public EntityType<T> m_20712_(String name) { return new EntityType<>(factory, category, dimensions, fireImmune, null); }
    }
}
