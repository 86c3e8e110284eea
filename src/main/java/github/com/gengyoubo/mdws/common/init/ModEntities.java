/*
 * Registers the mod's entity types under the "mdws" namespace, gives each of them an attribute
 * set, and sets their spawn placement rules. Each entity field is created lazily through the
 * shared DeferredRegister, which only fills in once register(IEventBus) has attached it to the mod
 * bus. After that, registerAttributes and registerSpawnPlacements resolve the fields with get()
 * and hand them to their Forge events. Every corrupted type mirrors a vanilla counterpart: it
 * reuses the vanilla attribute supplier and defers spawn checks to the vanilla type's rules. The
 * wither skeleton registration is the one exception: its predicate depends on whether the spawn
 * happens in the corrupted_world dimension.
 */
package github.com.gengyoubo.mdws.common.init;

import github.com.gengyoubo.mdws.common.entity.CorruptedGiantEntity;
import github.com.gengyoubo.mdws.common.entity.CorruptedSheepEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.GlowSquid;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.animal.horse.Donkey;
import net.minecraft.world.entity.animal.horse.Horse;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.horse.Mule;
import net.minecraft.world.entity.animal.horse.SkeletonHorse;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.ElderGuardian;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Guardian;
import net.minecraft.world.entity.monster.MagmaCube;
import net.minecraft.world.entity.monster.Monster;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import nonamecrackers2.witherstormmod.common.entity.SickenedZombie;

public final class ModEntities {
    /**
     * Key for the mdws:corrupted_world level, built from Registries.f_256858_. It is read only in
     * checkWitherSkeletonSpawnRules, where it is compared with the spawning level's key to pick
     * which rule set applies.
     */
    private static final ResourceKey<Level> CORRUPTED_WORLD = ResourceKey.m_135785_(
        Registries.f_256858_, ResourceLocation.fromNamespaceAndPath("mdws", "corrupted_world")
    );

    /**
     * Holds every entity type below until the registry event fires. If register(IEventBus) is
     * never called, none of the RegistryObject fields get a value, and the get() calls in the two
     * event handlers have nothing to resolve. All names share the "mdws" namespace, so each name
     * passed to register must be unique.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "mdws");

    /**
     * Passive, ambient and water mobs start here. Each one pairs a factory with a category and the
     * width and height passed through to the builder. Only this sheep and the giant below use the
     * mod's own entity classes; the rest construct the vanilla class directly. The field is typed
     * EntityType<Sheep>, so CorruptedSheepEntity must be assignable to Sheep for the factory
     * reference to compile.
     */
    public static final RegistryObject<EntityType<Sheep>> CORRUPTED_SHEEP = register("corrupted_sheep", CorruptedSheepEntity::new, MobCategory.CREATURE, 0.9F, 1.3F);
    public static final RegistryObject<EntityType<Goat>> CORRUPTED_GOAT = register("corrupted_goat", Goat::new, MobCategory.CREATURE, 0.9F, 1.3F);
    /**
     * Horse, donkey, mule and skeleton horse share the 1.3964844F width, which matches the hoglin
     * and zoglin entries further down.
     */
    public static final RegistryObject<EntityType<Horse>> CORRUPTED_HORSE = register("corrupted_horse", Horse::new, MobCategory.CREATURE, 1.3964844F, 1.6F);
    public static final RegistryObject<EntityType<Donkey>> CORRUPTED_DONKEY = register("corrupted_donkey", Donkey::new, MobCategory.CREATURE, 1.3964844F, 1.5F);
    public static final RegistryObject<EntityType<Mule>> CORRUPTED_MULE = register("corrupted_mule", Mule::new, MobCategory.CREATURE, 1.3964844F, 1.6F);
    public static final RegistryObject<EntityType<SkeletonHorse>> CORRUPTED_SKELETON_HORSE = register("corrupted_skeleton_horse", SkeletonHorse::new, MobCategory.CREATURE, 1.3964844F, 1.6F);
    public static final RegistryObject<EntityType<Fox>> CORRUPTED_FOX = register("corrupted_fox", Fox::new, MobCategory.CREATURE, 0.6F, 0.7F);
    public static final RegistryObject<EntityType<Panda>> CORRUPTED_PANDA = register("corrupted_panda", Panda::new, MobCategory.CREATURE, 1.3F, 1.3F);
    public static final RegistryObject<EntityType<PolarBear>> CORRUPTED_POLAR_BEAR = register("corrupted_polar_bear", PolarBear::new, MobCategory.CREATURE, 1.4F, 1.4F);
    public static final RegistryObject<EntityType<Rabbit>> CORRUPTED_RABBIT = register("corrupted_rabbit", Rabbit::new, MobCategory.CREATURE, 0.4F, 0.5F);
    public static final RegistryObject<EntityType<Ocelot>> CORRUPTED_OCELOT = register("corrupted_ocelot", Ocelot::new, MobCategory.CREATURE, 0.6F, 0.7F);
    public static final RegistryObject<EntityType<Turtle>> CORRUPTED_TURTLE = register("corrupted_turtle", Turtle::new, MobCategory.CREATURE, 1.2F, 0.4F);
    public static final RegistryObject<EntityType<Dolphin>> CORRUPTED_DOLPHIN = register("corrupted_dolphin", Dolphin::new, MobCategory.WATER_CREATURE, 0.9F, 0.6F);
    public static final RegistryObject<EntityType<Bat>> CORRUPTED_BAT = register("corrupted_bat", Bat::new, MobCategory.AMBIENT, 0.5F, 0.9F);
    public static final RegistryObject<EntityType<Axolotl>> CORRUPTED_AXOLOTL = register("corrupted_axolotl", Axolotl::new, MobCategory.WATER_CREATURE, 0.75F, 0.42F);
    public static final RegistryObject<EntityType<Frog>> CORRUPTED_FROG = register("corrupted_frog", Frog::new, MobCategory.CREATURE, 0.5F, 0.5F);
    public static final RegistryObject<EntityType<Tadpole>> CORRUPTED_TADPOLE = register("corrupted_tadpole", Tadpole::new, MobCategory.WATER_CREATURE, 0.4F, 0.3F);
    public static final RegistryObject<EntityType<Camel>> CORRUPTED_CAMEL = register("corrupted_camel", Camel::new, MobCategory.CREATURE, 1.7F, 2.375F);
    public static final RegistryObject<EntityType<Sniffer>> CORRUPTED_SNIFFER = register("corrupted_sniffer", Sniffer::new, MobCategory.CREATURE, 1.9F, 1.75F);
    public static final RegistryObject<EntityType<Allay>> CORRUPTED_ALLAY = register("corrupted_allay", Allay::new, MobCategory.CREATURE, 0.35F, 0.6F);
    public static final RegistryObject<EntityType<Squid>> CORRUPTED_SQUID = register("corrupted_squid", Squid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F);
    public static final RegistryObject<EntityType<GlowSquid>> CORRUPTED_GLOW_SQUID = register("corrupted_glow_squid", GlowSquid::new, MobCategory.WATER_CREATURE, 0.8F, 0.8F);
    public static final RegistryObject<EntityType<Cod>> CORRUPTED_COD = register("corrupted_cod", Cod::new, MobCategory.WATER_AMBIENT, 0.5F, 0.3F);
    public static final RegistryObject<EntityType<Salmon>> CORRUPTED_SALMON = register("corrupted_salmon", Salmon::new, MobCategory.WATER_AMBIENT, 0.7F, 0.4F);
    public static final RegistryObject<EntityType<Pufferfish>> CORRUPTED_PUFFERFISH = register("corrupted_pufferfish", Pufferfish::new, MobCategory.WATER_AMBIENT, 0.7F, 0.7F);
    public static final RegistryObject<EntityType<TropicalFish>> CORRUPTED_TROPICAL_FISH = register("corrupted_tropical_fish", TropicalFish::new, MobCategory.WATER_AMBIENT, 0.5F, 0.4F);
    public static final RegistryObject<EntityType<Llama>> CORRUPTED_LLAMA = register("corrupted_llama", Llama::new, MobCategory.CREATURE, 0.9F, 1.87F);

    /**
     * Hostile mobs start here, all in MobCategory.MONSTER. The giant is typed with another mod's
     * SickenedZombie class while it is built by CorruptedGiantEntity::new, so that class must
     * extend SickenedZombie. Its 4.2F height is the tallest of any entry here.
     */
    public static final RegistryObject<EntityType<SickenedZombie>> CORRUPTED_GIANT = register("corrupted_giant", CorruptedGiantEntity::new, MobCategory.MONSTER, 1.4F, 4.2F);
    public static final RegistryObject<EntityType<Blaze>> CORRUPTED_BLAZE = register("corrupted_blaze", Blaze::new, MobCategory.MONSTER, 0.6F, 1.8F);
    public static final RegistryObject<EntityType<Creeper>> CORRUPTED_CREEPER = register("corrupted_creeper", Creeper::new, MobCategory.MONSTER, 0.6F, 1.7F);
    public static final RegistryObject<EntityType<CaveSpider>> CORRUPTED_CAVE_SPIDER = register("corrupted_cave_spider", CaveSpider::new, MobCategory.MONSTER, 0.7F, 0.5F);
    public static final RegistryObject<EntityType<Guardian>> CORRUPTED_GUARDIAN = register("corrupted_guardian", Guardian::new, MobCategory.MONSTER, 0.85F, 0.85F);
    public static final RegistryObject<EntityType<ElderGuardian>> CORRUPTED_ELDER_GUARDIAN = register("corrupted_elder_guardian", ElderGuardian::new, MobCategory.MONSTER, 1.9975F, 1.9975F);
    public static final RegistryObject<EntityType<Ghast>> CORRUPTED_GHAST = register("corrupted_ghast", Ghast::new, MobCategory.MONSTER, 4.0F, 4.0F);
    public static final RegistryObject<EntityType<Evoker>> CORRUPTED_EVOKER = register("corrupted_evoker", Evoker::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final RegistryObject<EntityType<Witch>> CORRUPTED_WITCH = register("corrupted_witch", Witch::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final RegistryObject<EntityType<Vex>> CORRUPTED_VEX = register("corrupted_vex", Vex::new, MobCategory.MONSTER, 0.4F, 0.8F);
    public static final RegistryObject<EntityType<Piglin>> CORRUPTED_PIGLIN = register("corrupted_piglin", Piglin::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final RegistryObject<EntityType<PiglinBrute>> CORRUPTED_PIGLIN_BRUTE = register("corrupted_piglin_brute", PiglinBrute::new, MobCategory.MONSTER, 0.6F, 1.95F);
    public static final RegistryObject<EntityType<Hoglin>> CORRUPTED_HOGLIN = register("corrupted_hoglin", Hoglin::new, MobCategory.MONSTER, 1.3964844F, 1.4F);
    public static final RegistryObject<EntityType<Zoglin>> CORRUPTED_ZOGLIN = register("corrupted_zoglin", Zoglin::new, MobCategory.MONSTER, 1.3964844F, 1.4F);
    public static final RegistryObject<EntityType<MagmaCube>> CORRUPTED_MAGMA_CUBE = register("corrupted_magma_cube", MagmaCube::new, MobCategory.MONSTER, 2.04F, 2.04F);
    public static final RegistryObject<EntityType<Silverfish>> CORRUPTED_SILVERFISH = register("corrupted_silverfish", Silverfish::new, MobCategory.MONSTER, 0.4F, 0.3F);
    public static final RegistryObject<EntityType<Ravager>> CORRUPTED_RAVAGER = register("corrupted_ravager", Ravager::new, MobCategory.MONSTER, 1.95F, 2.2F);
    public static final RegistryObject<EntityType<Warden>> CORRUPTED_WARDEN = register("corrupted_warden", Warden::new, MobCategory.MONSTER, 0.9F, 2.9F);

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ModEntities() {}

    /**
     * Wraps building in a supplier so that EntityType.Builder runs only when the DeferredRegister
     * fires, not when the class loads. The same name string serves as the registry path and as the
     * argument to the builder's final call. The generic T ties the factory to the returned
     * RegistryObject's type, so a field's declared type must match what its factory produces.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> register(
        String name, EntityType.EntityFactory<T> factory, MobCategory category, float width, float height
    ) {
        return ENTITY_TYPES.register(name, () -> EntityType.Builder.m_20704_(factory, category)
            .m_20699_(width, height)
            .m_20712_(name));
    }

    /**
     * Overloads the private register helper by parameter list. Call it during mod setup, before
     * the registry events fire, so the entity types exist by the time the attribute and spawn
     * events call get().
     */
    public static void register(IEventBus modBus) {
        ENTITY_TYPES.register(modBus);
    }

    /**
     * Supplies attributes for all 45 registered types, one put per field. Forge expects a
     * LivingEntity type to have attributes before it can spawn, so any new field above needs a
     * matching line here. Each entry reuses the static supplier of the vanilla class it imitates,
     * and every entry goes through put, which may add one extra attribute.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        put(event, CORRUPTED_SHEEP, Sheep.m_29873_());
        put(event, CORRUPTED_GOAT, Goat.m_149401_());
        // Horse, donkey and mule all take the AbstractHorse supplier, so they start from the same
        // base attributes.
        put(event, CORRUPTED_HORSE, AbstractHorse.m_30627_());
        put(event, CORRUPTED_DONKEY, AbstractHorse.m_30627_());
        put(event, CORRUPTED_MULE, AbstractHorse.m_30627_());
        put(event, CORRUPTED_SKELETON_HORSE, SkeletonHorse.m_30918_());
        put(event, CORRUPTED_FOX, Fox.m_28553_());
        put(event, CORRUPTED_PANDA, Panda.m_29157_());
        put(event, CORRUPTED_POLAR_BEAR, PolarBear.m_29560_());
        put(event, CORRUPTED_RABBIT, Rabbit.m_29717_());
        put(event, CORRUPTED_OCELOT, Ocelot.m_29036_());
        put(event, CORRUPTED_TURTLE, Turtle.m_30207_());
        put(event, CORRUPTED_DOLPHIN, Dolphin.m_28379_());
        put(event, CORRUPTED_BAT, Bat.m_27455_());
        put(event, CORRUPTED_AXOLOTL, Axolotl.m_149176_());
        put(event, CORRUPTED_FROG, Frog.m_218525_());
        put(event, CORRUPTED_TADPOLE, Tadpole.m_218720_());
        put(event, CORRUPTED_CAMEL, Camel.m_247319_());
        put(event, CORRUPTED_SNIFFER, Sniffer.m_271876_());
        put(event, CORRUPTED_ALLAY, Allay.m_218388_());
        put(event, CORRUPTED_SQUID, Squid.m_29988_());
        put(event, CORRUPTED_GLOW_SQUID, GlowSquid.m_29988_());
        put(event, CORRUPTED_COD, Cod.m_27495_());
        put(event, CORRUPTED_SALMON, Salmon.m_27495_());
        put(event, CORRUPTED_PUFFERFISH, Pufferfish.m_27495_());
        put(event, CORRUPTED_TROPICAL_FISH, TropicalFish.m_27495_());
        put(event, CORRUPTED_LLAMA, Llama.m_30824_());
        // The giant starts from SickenedZombie's supplier and then sets Attributes.f_22276_ to
        // 100.0 on that builder. It is the only entry that changes a value on top of the borrowed
        // set.
        put(event, CORRUPTED_GIANT, SickenedZombie.m_34328_().m_22268_(Attributes.f_22276_, 100.0));
        put(event, CORRUPTED_BLAZE, Blaze.m_32238_());
        put(event, CORRUPTED_CREEPER, Creeper.m_32318_());
        put(event, CORRUPTED_CAVE_SPIDER, CaveSpider.m_33815_());
        put(event, CORRUPTED_GUARDIAN, Guardian.m_32853_());
        put(event, CORRUPTED_ELDER_GUARDIAN, ElderGuardian.m_32471_());
        put(event, CORRUPTED_GHAST, Ghast.m_32752_());
        put(event, CORRUPTED_EVOKER, Evoker.m_32657_());
        put(event, CORRUPTED_WITCH, Witch.m_34155_());
        put(event, CORRUPTED_VEX, Vex.m_34040_());
        put(event, CORRUPTED_PIGLIN, Piglin.m_34770_());
        put(event, CORRUPTED_PIGLIN_BRUTE, PiglinBrute.m_35075_());
        put(event, CORRUPTED_HOGLIN, Hoglin.m_34551_());
        put(event, CORRUPTED_ZOGLIN, Zoglin.m_34257_());
        put(event, CORRUPTED_MAGMA_CUBE, MagmaCube.m_33000_());
        put(event, CORRUPTED_SILVERFISH, Silverfish.m_33551_());
        put(event, CORRUPTED_RAVAGER, Ravager.m_33371_());
        put(event, CORRUPTED_WARDEN, Warden.m_219463_());
    }

    /**
     * Must run after entity registration, because every line calls get() on a RegistryObject. Each
     * registration uses Operation.REPLACE, so it overrides any earlier registration for the same
     * type instead of combining with it. Of the 46 calls, 45 are for corrupted types and one is
     * for the vanilla type in EntityType.f_20497_.
     */
    public static void registerSpawnPlacements(SpawnPlacementRegisterEvent event) {
        // Replaces the placement of the vanilla type in EntityType.f_20497_, not a mod type. It
        // uses ON_GROUND with the MOTION_BLOCKING_NO_LEAVES heightmap and the dimension-aware
        // predicate below. The predicate is typed for WitherSkeleton, so that field must hold that
        // entity type.
        event.register(EntityType.f_20497_, SpawnPlacements.Type.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, ModEntities::checkWitherSkeletonSpawnRules, SpawnPlacementRegisterEvent.Operation.REPLACE);
        registerLikeVanilla(event, CORRUPTED_SHEEP.get(), EntityType.f_20520_);
        registerLikeVanilla(event, CORRUPTED_GOAT.get(), EntityType.f_147035_);
        registerLikeVanilla(event, CORRUPTED_HORSE.get(), EntityType.f_20457_);
        registerLikeVanilla(event, CORRUPTED_DONKEY.get(), EntityType.f_20560_);
        registerLikeVanilla(event, CORRUPTED_MULE.get(), EntityType.f_20503_);
        registerLikeVanilla(event, CORRUPTED_SKELETON_HORSE.get(), EntityType.f_20525_);
        registerLikeVanilla(event, CORRUPTED_FOX.get(), EntityType.f_20452_);
        registerLikeVanilla(event, CORRUPTED_PANDA.get(), EntityType.f_20507_);
        registerLikeVanilla(event, CORRUPTED_POLAR_BEAR.get(), EntityType.f_20514_);
        registerLikeVanilla(event, CORRUPTED_RABBIT.get(), EntityType.f_20517_);
        registerLikeVanilla(event, CORRUPTED_OCELOT.get(), EntityType.f_20505_);
        registerLikeVanilla(event, CORRUPTED_TURTLE.get(), EntityType.f_20490_);
        registerLikeVanilla(event, CORRUPTED_FROG.get(), EntityType.f_217012_);
        registerLikeVanilla(event, CORRUPTED_CAMEL.get(), EntityType.f_243976_);
        registerLikeVanilla(event, CORRUPTED_SNIFFER.get(), EntityType.f_271264_);
        registerLikeVanilla(event, CORRUPTED_ALLAY.get(), EntityType.f_217014_);
        registerLikeVanilla(event, CORRUPTED_LLAMA.get(), EntityType.f_20466_);
        registerLikeVanilla(event, CORRUPTED_DOLPHIN.get(), EntityType.f_20559_);
        registerLikeVanilla(event, CORRUPTED_AXOLOTL.get(), EntityType.f_147039_);
        registerLikeVanilla(event, CORRUPTED_TADPOLE.get(), EntityType.f_217013_);
        registerLikeVanilla(event, CORRUPTED_SQUID.get(), EntityType.f_20480_);
        registerLikeVanilla(event, CORRUPTED_GLOW_SQUID.get(), EntityType.f_147034_);
        registerLikeVanilla(event, CORRUPTED_COD.get(), EntityType.f_20556_);
        registerLikeVanilla(event, CORRUPTED_SALMON.get(), EntityType.f_20519_);
        registerLikeVanilla(event, CORRUPTED_PUFFERFISH.get(), EntityType.f_20516_);
        registerLikeVanilla(event, CORRUPTED_TROPICAL_FISH.get(), EntityType.f_20489_);
        registerLikeVanilla(event, CORRUPTED_BAT.get(), EntityType.f_20549_);
        // The giant mirrors EntityType.f_20501_, even though its class comes from SickenedZombie.
        // So its spawn rules and its class come from different sources.
        registerLikeVanilla(event, CORRUPTED_GIANT.get(), EntityType.f_20501_);
        registerLikeVanilla(event, CORRUPTED_BLAZE.get(), EntityType.f_20551_);
        registerLikeVanilla(event, CORRUPTED_CREEPER.get(), EntityType.f_20558_);
        registerLikeVanilla(event, CORRUPTED_CAVE_SPIDER.get(), EntityType.f_20554_);
        registerLikeVanilla(event, CORRUPTED_GUARDIAN.get(), EntityType.f_20455_);
        registerLikeVanilla(event, CORRUPTED_ELDER_GUARDIAN.get(), EntityType.f_20563_);
        registerLikeVanilla(event, CORRUPTED_GHAST.get(), EntityType.f_20453_);
        registerLikeVanilla(event, CORRUPTED_EVOKER.get(), EntityType.f_20568_);
        registerLikeVanilla(event, CORRUPTED_WITCH.get(), EntityType.f_20495_);
        registerLikeVanilla(event, CORRUPTED_VEX.get(), EntityType.f_20491_);
        registerLikeVanilla(event, CORRUPTED_PIGLIN.get(), EntityType.f_20511_);
        registerLikeVanilla(event, CORRUPTED_PIGLIN_BRUTE.get(), EntityType.f_20512_);
        registerLikeVanilla(event, CORRUPTED_HOGLIN.get(), EntityType.f_20456_);
        registerLikeVanilla(event, CORRUPTED_ZOGLIN.get(), EntityType.f_20500_);
        registerLikeVanilla(event, CORRUPTED_MAGMA_CUBE.get(), EntityType.f_20468_);
        registerLikeVanilla(event, CORRUPTED_SILVERFISH.get(), EntityType.f_20523_);
        registerLikeVanilla(event, CORRUPTED_RAVAGER.get(), EntityType.f_20518_);
        registerLikeVanilla(event, CORRUPTED_WARDEN.get(), EntityType.f_217015_);
    }

    // In the corrupted world wither skeletons only need the generic mob rules (no darkness check).
    private static boolean checkWitherSkeletonSpawnRules(EntityType<WitherSkeleton> type, LevelAccessor level, MobSpawnType spawnType, BlockPos pos, RandomSource random) {
        // Anything other than a ServerLevelAccessor refuses the spawn outright. The check comes
        // first because both branches below need the server-side accessor: one to read the level's
        // key, the other to pass to Monster.m_219013_.
        if (!(level instanceof ServerLevelAccessor serverLevel)) {
            return false;
        }
        // Reads the key of the level behind serverLevel and compares it with CORRUPTED_WORLD. Only
        // that one dimension takes the relaxed branch.
        if (CORRUPTED_WORLD.equals(serverLevel.m_6018_().m_46472_())) {
            // On PEACEFUL the spawn is refused before the generic check runs. On any other
            // difficulty the answer is whatever Mob.m_217057_ returns for this position.
            return level.m_46791_() != Difficulty.PEACEFUL && Mob.m_217057_(type, level, spawnType, pos, random);
        }
        // In every other dimension the Monster.m_219013_ rule applies unchanged.
        return Monster.m_219013_(type, serverLevel, spawnType, pos, random);
    }

    // Copies placement type, heightmap and spawn predicate from the matching vanilla entity.
    private static <T extends Entity, V extends Mob> void registerLikeVanilla(
        SpawnPlacementRegisterEvent event, EntityType<T> corruptedType, EntityType<V> vanillaType
    ) {
        // The first two arguments are read from vanillaType once, when this registration is made.
        // The predicate lambda instead calls SpawnPlacements.m_217074_ on every spawn check. It
        // ignores the type it is given and passes vanillaType, so the vanilla type's registered
        // predicate decides for the corrupted one. For example, a corrupted_sheep spawn attempt is
        // judged by whatever predicate EntityType.f_20520_ has at the moment of the check.
        event.register(corruptedType, SpawnPlacements.m_21752_(vanillaType), SpawnPlacements.m_21765_(vanillaType), (ignoredType, level, spawnType, pos, random) -> {
            return SpawnPlacements.m_217074_(vanillaType, level, spawnType, pos, random);
        }, SpawnPlacementRegisterEvent.Operation.REPLACE);
    }

    // Ensures every corrupted mob has an attack damage attribute before building.
    private static <T extends LivingEntity> void put(
        EntityAttributeCreationEvent event, RegistryObject<EntityType<T>> type, AttributeSupplier.Builder attributes
    ) {
        // Adds the attribute only when it is missing, with a default of 2.0. Suppliers that
        // already define it, such as those of attacking mobs, keep their own value. The giant's
        // added 100.0 value is a different attribute and is not affected by this step.
        if (!attributes.hasAttribute(Attributes.f_22281_)) {
            attributes.m_22268_(Attributes.f_22281_, 2.0);
        }
        // The builder is finished with m_22265_ only after the optional addition, so the added
        // attribute ends up in the set. get() on the RegistryObject resolves the registered type,
        // so this must run after entity registration.
        event.put(type.get(), attributes.m_22265_());
    }
}
