/*
 * Turns symbiont skill cards into combat effects. pickNextSpell draws a card from the started
 * challenge's list or the practice world's list, records it in the symbiont's persistent data, and
 * maps it to a spell type. A card with a custom effect is parked under a pending key and rides a
 * PULSE spell until castPendingSpell runs it through cast, which dispatches to one of the effect
 * helpers. Several helpers register spawned projectiles or mobs in static maps, and
 * tickProjectiles steers and retires them on later ticks. convertLightningCreeperArea and
 * shouldForceTotemDrop read flags that these effects or other code write into entity persistent
 * data.
 */
package github.com.gengyoubo.mdws.common.entity;

import github.com.gengyoubo.mdws.MoreDifficultWitherStorm;
import github.com.gengyoubo.mdws.common.init.ModEntities;
import github.com.gengyoubo.mdws.common.world.CorruptionBlockReplacements;
import github.com.gengyoubo.mdws.common.world.PracticeWorldGenerator;
import github.com.gengyoubo.mdws.common.world.StormEscapeSavedData;
import github.com.gengyoubo.mdws.common.world.SymbiontSkillCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import nonamecrackers2.witherstormmod.api.common.ai.symbiont.SpellType;
import nonamecrackers2.witherstormmod.common.entity.SuperTNTEntity;
import nonamecrackers2.witherstormmod.common.entity.TentacleEntity;
import nonamecrackers2.witherstormmod.common.entity.WitheredSymbiontEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModSymbiontSpellTypes;
import nonamecrackers2.witherstormmod.common.world.tainting.WorldTainting;

/**
 * Holds no instance state. Every tracked projectile lives in the static maps below, so the maps
 * are shared by all levels and all symbionts and exist only in memory.
 */
public final class SymbiontCardSpellController {
    /**
     * LAST_CARD keeps the same card from being drawn twice in a row. PENDING_CARD carries a
     * custom-effect card from pickNextSpell to castPendingSpell.
     */
    private static final String LAST_CARD = "mdws_symbiont_last_skill_card";
    private static final String PENDING_CARD = "mdws_symbiont_pending_skill_card";
    /**
     * Set only on mobs summoned by the CORRUPTED_EVOKERS card, and read back by
     * shouldForceTotemDrop.
     */
    private static final String FORCE_TOTEM_DROP = "mdws_symbiont_card_totem_drop";
    /**
     * Once-per-creeper guard, so a single creeper converts its surroundings at most once even if
     * the hook fires again.
     */
    private static final String LIGHTNING_CREEPER_CONVERSION_APPLIED = "mdws_lightning_creeper_conversion_applied";
    /**
     * Sphere radius in blocks. With 30, the loop in convertLightningCreeperArea tests 61³ cube
     * positions, and about 4/3·π·27000 ≈ 113,000 of them fall inside the sphere.
     */
    private static final int LIGHTNING_CREEPER_CORRUPTION_RADIUS = 30;
    /**
     * Each map is keyed by the live entity object. Its value records the target UUID, the owner
     * UUID and the game time when steering may begin. Entries leave the map only through the tick
     * methods.
     */
    private static final Map<DragonFireball, PendingDragonBreath> DRAGON_BREATH_PROJECTILES = new HashMap<>();
    private static final Map<FireworkRocketEntity, PendingProjectile> GUIDED_FIREWORKS = new HashMap<>();
    private static final Map<FallingBlockEntity, PendingProjectile> BLOCK_BARRAGE = new HashMap<>();
    private static final Map<Creeper, PendingProjectile> CHARGED_CREEPER_ASSAULTS = new HashMap<>();

    private SymbiontCardSpellController() {
    }

    /**
     * Falls back to SymbiontSkillLoadout when the symbiont is not on a ServerLevel, has no target,
     * its target fails the m_6084_ check, or no card list is available. The challenge's cards are
     * used only once it has started. Otherwise the practice world's cards for this level are used.
     */
    public static SpellType pickNextSpell(WitheredSymbiontEntity symbiont, RandomSource random, SpellType currentSpell) {
        if (symbiont.m_9236_() instanceof ServerLevel level && symbiont.m_5448_() != null && symbiont.m_5448_().m_6084_()) {
            ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
            StormEscapeSavedData challenge = overworld == null ? null : StormEscapeSavedData.getIfPresent(overworld);
            List<SymbiontSkillCard> cards = challenge != null && challenge.hasStarted()
                ? challenge.getSymbiontSkillCards()
                : PracticeWorldGenerator.getSymbiontSkillCards(level);
            if (cards == null) return SymbiontSkillLoadout.pickNextSpell(random, currentSpell);
            // Drops the previous card from the draw. For example, with cards [A, B] and previous
            // A, only B can be picked. With a single card [A], candidates is empty, so the whole
            // list is used and A repeats.
            String previousName = symbiont.getPersistentData().m_128461_(LAST_CARD);
            List<SymbiontSkillCard> candidates = cards.stream().filter(skillCard -> !skillCard.name().equals(previousName)).toList();
            if (candidates.isEmpty()) candidates = cards;
            SymbiontSkillCard card = candidates.get(random.m_188503_(candidates.size()));
            symbiont.getPersistentData().m_128359_(LAST_CARD, card.name());
            // Clears any older pending card first, so a card that was picked but never cast cannot
            // fire after a later pick.
            symbiont.getPersistentData().m_128473_(PENDING_CARD);
            // An original skill takes priority over a custom effect. Custom cards borrow PULSE as
            // a carrier spell, and a card with neither yields EMPTY.
            if (card.originalSkill() != null) {
                return card.originalSkill().spellType();
            }
            if (card.hasCustomCombatEffect()) {
                symbiont.getPersistentData().m_128359_(PENDING_CARD, card.name());
                return WitherStormModSymbiontSpellTypes.PULSE.get();
            }
            return WitherStormModSymbiontSpellTypes.EMPTY.get();
        }
        return SymbiontSkillLoadout.pickNextSpell(random, currentSpell);
    }

    /**
     * True from the moment pickNextSpell stores a custom card until castPendingSpell consumes it.
     */
    public static boolean hasPendingSpell(WitheredSymbiontEntity symbiont) {
        return symbiont.getPersistentData().m_128441_(PENDING_CARD);
    }

    /**
     * Removes the pending key before casting, so a failing or throwing card is not retried. An
     * unknown card name throws IllegalArgumentException, which is swallowed. The current spell is
     * still finished and replaced with EMPTY. Returns true whenever a pending card existed, even
     * if nothing was cast, and false only off the server level or with no pending card.
     */
    public static boolean castPendingSpell(WitheredSymbiontEntity symbiont) {
        if (!(symbiont.m_9236_() instanceof ServerLevel level) || !hasPendingSpell(symbiont)) {
            return false;
        }
        String cardName = symbiont.getPersistentData().m_128461_(PENDING_CARD);
        symbiont.getPersistentData().m_128473_(PENDING_CARD);
        try {
            SymbiontSkillCard card = SymbiontSkillCard.fromSerializedName(cardName);
            // The target is checked again here because it may have changed or died between the
            // pick and the cast.
            if (card.hasCustomCombatEffect() && symbiont.m_5448_() != null && symbiont.m_5448_().m_6084_()) {
                cast(level, symbiont, symbiont.m_5448_(), card);
            }
        } catch (IllegalArgumentException ignored) {
        }
        if (symbiont.getSpellInstance() != null) symbiont.getSpellInstance().finish();
        symbiont.setSpell(WitherStormModSymbiontSpellTypes.EMPTY.get());
        return true;
    }

    /**
     * Direct entry point that skips the pending-key handshake and the target liveness check.
     * Returns false without effect for cards that have no custom combat effect.
     */
    public static boolean trigger(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target, SymbiontSkillCard card) {
        if (!card.hasCustomCombatEffect()) {
            return false;
        }
        cast(level, symbiont, target, card);
        return true;
    }

    /**
     * Maps each custom card to its effect. Summon counts are 1 warden, 10 vexes, 10 wither
     * skeletons and 3 evokers, and only the evokers carry the totem flag. Cards not listed fall
     * through to the empty default and do nothing.
     */
    private static void cast(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target, SymbiontSkillCard card) {
        switch (card) {
            case CORRUPTED_WARDEN -> spawnMob(level, ModEntities.CORRUPTED_WARDEN.get(), target, 1, false);
            case ENHANCED_WITHER_MISSILE -> fireEnhancedWitherMissile(level, symbiont, target);
            case BLUE_WITHER_SKULL -> fireBlueWitherSkull(level, symbiont, target);
            case CORRUPTED_VEXES -> spawnMob(level, ModEntities.CORRUPTED_VEX.get(), target, 10, false);
            case WITHER_SKELETONS -> spawnMob(level, net.minecraft.world.entity.EntityType.f_20497_, target, 10, false);
            case CORRUPTED_EVOKERS -> spawnMob(level, ModEntities.CORRUPTED_EVOKER.get(), target, 3, true);
            case DRAGON_BREATH -> dragonBreath(level, symbiont, target);
            case CORRUPTED_CHARGED_CREEPER -> launchChargedCreeper(level, symbiont, target);
            case DAMAGING_FIREWORKS -> fireDamagingFirework(level, symbiont, target);
            case TNT -> throwTnt(level, symbiont, target, 50);
            case SUPER_TNT -> throwSuperTnt(level, symbiont, target);
            case CORRUPTED_SONIC_BOOM -> fireCorruptedSonicBoom(level, symbiont, target);
            case CORRUPTED_CREEPER_CLUSTER -> spawnCreeperCluster(level, target);
            case OBSIDIAN_WATER_PRISON -> prison(level, target, Blocks.f_49990_.m_49966_());
            case OBSIDIAN_ANVIL_PRISON -> anvilPrison(level, target);
            case OBSIDIAN_LAVA_PRISON -> prison(level, target, Blocks.f_49991_.m_49966_());
            case POWDER_SNOW_TRAP -> powderSnowTrap(level, target);
            case LAVA_COBWEB_TRAP -> lavaCobwebTrap(level, target);
            case NEGATIVE_EFFECT_MIX -> applyNegativeEffects(target);
            case SCRAMBLE_INVENTORY -> scrambleInventory(target);
            case LIGHTNING_STRIKE -> strikeLightning(level, target);
            case BLOCK_CLUSTER_THROW -> throwBlockCluster(level, symbiont, target);
            case SELF_DESTRUCT_SHOCK -> {
                // Explosion of power 3 centred on the symbiont with ExplosionInteraction.NONE,
                // followed by a blue skull aimed at the target.
                level.m_254849_(symbiont, symbiont.m_20185_(), symbiont.m_20186_(), symbiont.m_20189_(), 3.0F, Level.ExplosionInteraction.NONE);
                fireBlueWitherSkull(level, symbiont, target);
            }
            case POSITION_SWAP -> swapPositions(level, symbiont, target);
            case TENTACLES -> spawnTentacles(level, symbiont, target);
            default -> {
            }
        }
    }

    /**
     * Each mob gets its own spot from moveToSafeSpawn within 4 blocks of the target at the
     * target's height. A mob with no free spot after 12 tries is silently skipped, so fewer than
     * count may appear. The spawn is finalized before the target and flag are set and the mob is
     * added.
     */
    private static <T extends Mob> void spawnMob(ServerLevel level, net.minecraft.world.entity.EntityType<T> type, LivingEntity target, int count, boolean totemDrop) {
        for (int i = 0; i < count; i++) {
            T mob = type.m_20615_(level);
            if (mob == null || !moveToSafeSpawn(level, mob, target.m_20183_(), 4, 0)) continue;
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            mob.m_6710_(target);
            if (totemDrop) {
                mob.getPersistentData().m_128379_(FORCE_TOTEM_DROP, true);
            }
            level.m_7967_(mob);
        }
    }

    /**
     * Tries up to 12 random offsets in the range [-r, r] on X and Z. nextInt(2r+1) gives 0..2r, so
     * r = 4 yields -4..4. The mob is placed at the block centre with a random yaw, and the first
     * position that passes m_45786_ is accepted. On failure the mob is left at its last tried
     * position and false is returned.
     */
    private static boolean moveToSafeSpawn(ServerLevel level, net.minecraft.world.entity.Mob mob, net.minecraft.core.BlockPos center, int horizontalRadius, int verticalOffset) {
        for (int attempt = 0; attempt < 12; attempt++) {
            net.minecraft.core.BlockPos pos = center.m_7918_(-horizontalRadius + level.f_46441_.m_188503_(horizontalRadius * 2 + 1), verticalOffset,
                -horizontalRadius + level.f_46441_.m_188503_(horizontalRadius * 2 + 1));
            mob.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            if (level.m_45786_(mob)) return true;
        }
        return false;
    }

    /**
     * Writes the state only where the current block reports m_247087_ true, so solid terrain is
     * left untouched.
     */
    private static void placeIfReplaceable(ServerLevel level, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state) {
        if (level.m_8055_(pos).m_247087_()) {
            level.m_7731_(pos, state, 3);
        }
    }

    /**
     * The lightning bolt is created only to be passed to the creeper's m_8038_ call and is never
     * added to the level. The creeper starts 1.4 blocks from the symbiont's eye toward the target
     * on X and Z. The cast is abandoned if that space fails m_45786_.
     */
    private static void launchChargedCreeper(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        Creeper creeper = WitherStormModEntityTypes.SICKENED_CREEPER.get().m_20615_(level);
        LightningBolt lightning = net.minecraft.world.entity.EntityType.f_20465_.m_20615_(level);
        if (creeper == null || lightning == null) return;

        Vec3 origin = symbiont.m_146892_();
        Vec3 direction = target.m_146892_().m_82546_(origin).m_82541_();
        creeper.m_7678_(origin.f_82479_ + direction.f_82479_ * 1.4, origin.f_82480_, origin.f_82481_ + direction.f_82481_ * 1.4,
            symbiont.m_146908_(), 0.0F);
        if (!level.m_45786_(creeper)) return;

        creeper.m_8038_(level, lightning);
        creeper.m_6710_(target);
        // This flag is set back to false by tickChargedCreeperAssaults when the flight ends by
        // proximity or by timeout.
        creeper.m_20242_(true);
        // Initial push of 1.1 along the aim plus 0.12 upward. From the next tick on, the tick
        // method re-aims it each tick.
        creeper.m_20256_(direction.m_82490_(1.1).m_82520_(0.0, 0.12, 0.0));
        CHARGED_CREEPER_ASSAULTS.put(creeper, new PendingProjectile(target.m_20148_(), symbiont.m_20148_(), level.m_46467_()));
        level.m_7967_(creeper);
    }

    /**
     * Acts only on a creeper of the SICKENED_CREEPER type whose m_7090_ is true. Other creepers
     * return silently, and unpowered sickened ones are logged. The guard flag is written before
     * any work, so a second call for the same creeper returns early.
     */
    public static void convertLightningCreeperArea(ServerLevel level, net.minecraft.world.entity.Entity source) {
        if (!(source instanceof Creeper creeper)) return;
        boolean sickened = creeper.m_6095_() == WitherStormModEntityTypes.SICKENED_CREEPER.get();
        boolean powered = creeper.m_7090_();
        if (!sickened || !powered) {
            if (sickened) {
                MoreDifficultWitherStorm.LOGGER.info("[MDWS Lightning Creeper] conversion skipped: uuid={}, type={}, powered={}",
                    creeper.m_20148_(), creeper.m_6095_(), powered);
            }
            return;
        }
        if (creeper.getPersistentData().m_128471_(LIGHTNING_CREEPER_CONVERSION_APPLIED)) {
            MoreDifficultWitherStorm.LOGGER.info("[MDWS Lightning Creeper] conversion skipped as duplicate: uuid={}", creeper.m_20148_());
            return;
        }
        creeper.getPersistentData().m_128379_(LIGHTNING_CREEPER_CONVERSION_APPLIED, true);

        net.minecraft.core.BlockPos center = creeper.m_20183_();
        int radius = LIGHTNING_CREEPER_CORRUPTION_RADIUS;
        int radiusSquared = radius * radius;
        int spherePositions = 0;
        int skippedOutOfBounds = 0;
        int skippedUnloaded = 0;
        int skippedBlockEntities = 0;
        int cwsMConvertedBlocks = 0;
        int supplementalConvertedBlocks = 0;
        WorldTainting tainting = null;
        // When WorldTainting is unavailable it throws IllegalStateException. In that case only the
        // CorruptionBlockReplacements fallback converts blocks, and mob conversion is skipped
        // entirely.
        try {
            tainting = WorldTainting.getInstance();
        } catch (IllegalStateException exception) {
            MoreDifficultWitherStorm.LOGGER.warn("[MDWS Lightning Creeper] CWSM terrain conversion was unavailable; using the MDWS fallback rules.", exception);
        }
        MoreDifficultWitherStorm.LOGGER.info("[MDWS Lightning Creeper] conversion started: uuid={}, pos={}, radius={}, dimension={}, cwsm_ready={}",
            creeper.m_20148_(), center, radius, level.m_46472_().m_135782_(), tainting != null);
        // Walks the bounding cube and keeps positions with dx²+dy²+dz² ≤ 900. Positions outside
        // build height, in unloaded chunks, or holding a block entity are counted and skipped. The
        // tainting conversion is tried first, and the fallback runs only when it returns false.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radiusSquared) {
                        continue;
                    }
                    spherePositions++;
                    net.minecraft.core.BlockPos pos = center.m_7918_(dx, dy, dz);
                    // The build-height range is half-open: the minimum Y is allowed and the
                    // maximum Y is not.
                    if (pos.m_123342_() < level.m_141937_() || pos.m_123342_() >= level.m_151558_()) {
                        skippedOutOfBounds++;
                        continue;
                    }
                    if (!level.m_46805_(pos)) {
                        skippedUnloaded++;
                        continue;
                    }
                    if (level.m_7702_(pos) != null) {
                        skippedBlockEntities++;
                        continue;
                    }
                    if (tainting != null && tainting.convertBlock(pos, level)) {
                        cwsMConvertedBlocks++;
                    } else if (CorruptionBlockReplacements.replaceForLightningCreeperIfPossible(level, pos)) {
                        supplementalConvertedBlocks++;
                    }
                }
            }
        }

        int mobsInRadius = 0;
        int convertedMobs = 0;
        if (tainting != null) {
            // The box is only a coarse search. The predicate then keeps mobs within 30 blocks by
            // squared distance, excluding the creeper itself and mobs already corrupted.
            AABB area = creeper.m_20191_().m_82400_(radius);
            for (Mob mob : level.m_6443_(Mob.class, area,
                candidate -> candidate != creeper && candidate.m_20280_(creeper) <= radiusSquared && !CorruptedEntity.isCorrupted(candidate))) {
                mobsInRadius++;
                if (tainting.convertMob(mob, false)) {
                    convertedMobs++;
                }
            }
        }
        MoreDifficultWitherStorm.LOGGER.info("[MDWS Lightning Creeper] conversion finished: uuid={}, sphere_positions={}, cwsm_converted_blocks={}, supplemental_converted_blocks={}, skipped_out_of_bounds={}, skipped_unloaded={}, skipped_block_entities={}, mobs_in_radius={}, converted_mobs={}",
            creeper.m_20148_(), spherePositions, cwsMConvertedBlocks, supplementalConvertedBlocks,
            skippedOutOfBounds, skippedUnloaded, skippedBlockEntities, mobsInRadius, convertedMobs);
    }

    /**
     * Spawns 3 to 5 tentacles (3 + nextInt(3)) within 5 blocks of the symbiont, not the target.
     * They are woken and allowed to swing and strangle before being added, and any that find no
     * free spot are skipped.
     */
    private static void spawnTentacles(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        int count = 3 + level.f_46441_.m_188503_(3);
        for (int i = 0; i < count; i++) {
            TentacleEntity tentacle = WitherStormModEntityTypes.TENTACLE.get().m_20615_(level);
            if (tentacle == null
                || !moveToSafeSpawn(level, tentacle, symbiont.m_20183_(), 5, 0)) continue;
            tentacle.m_6518_(level, level.m_6436_(tentacle.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            tentacle.setDormant(false);
            tentacle.setCanSwing(true);
            tentacle.setCanStrangle(true);
            tentacle.m_6710_(target);
            level.m_7967_(tentacle);
        }
    }

    /**
     * Starts at the symbiont's m_20188_ height with the given fuse, which the TNT card sets to 50.
     * The velocity is the unit aim scaled by 0.8 plus 0.28 upward, so aiming straight along +X
     * gives (0.8, 0.28, 0).
     */
    private static void throwTnt(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target, int fuse) {
        PrimedTnt tnt = new PrimedTnt(level, symbiont.m_20185_(), symbiont.m_20188_(), symbiont.m_20189_(), symbiont);
        tnt.m_32085_(fuse);
        Vec3 direction = target.m_146892_().m_82546_(symbiont.m_146892_()).m_82541_();
        tnt.m_20256_(direction.m_82490_(0.8).m_82520_(0.0, 0.28, 0.0));
        level.m_7967_(tnt);
    }

    /**
     * Same throw as throwTnt, but with a SuperTNTEntity and a fixed fuse of 55.
     */
    private static void throwSuperTnt(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        SuperTNTEntity tnt = new SuperTNTEntity(level, symbiont.m_20185_(), symbiont.m_20188_(), symbiont.m_20189_(), symbiont);
        tnt.m_32085_(55);
        Vec3 direction = target.m_146892_().m_82546_(symbiont.m_146892_()).m_82541_();
        tnt.m_20256_(direction.m_82490_(0.8).m_82520_(0.0, 0.28, 0.0));
        level.m_7967_(tnt);
    }

    /**
     * Each call advances only the entries whose entity is in the given level. Entries in other
     * levels wait for their own level's call.
     */
    public static void tickProjectiles(ServerLevel level) {
        tickDragonBreathProjectiles(level);
        tickGuidedFireworks(level);
        tickBlockBarrage(level);
        tickChargedCreeperAssaults(level);
    }

    /**
     * Dead fireballs are dropped. Until launchTick the fireballs hover where dragonBreath left
     * them. A fireball is discarded once its target is gone or more than 80 ticks have passed
     * since launch. Otherwise it is re-aimed at speed 1.35 every tick and bursts into a cloud
     * within 2 blocks (squared distance 4.0).
     */
    private static void tickDragonBreathProjectiles(ServerLevel level) {
        for (var iterator = DRAGON_BREATH_PROJECTILES.entrySet().iterator(); iterator.hasNext(); ) {
            var entry = iterator.next();
            DragonFireball fireball = entry.getKey();
            PendingDragonBreath pending = entry.getValue();
            if (!fireball.m_6084_()) {
                iterator.remove();
                continue;
            }
            if (fireball.m_9236_() != level || level.m_46467_() < pending.launchTick()) continue;
            LivingEntity target = livingTarget(level, pending.targetId());
            if (target == null) {
                fireball.m_146870_();
                iterator.remove();
                continue;
            }
            if (level.m_46467_() > pending.launchTick() + 80L) {
                fireball.m_146870_();
                iterator.remove();
                continue;
            }
            Vec3 direction = target.m_146892_().m_82546_(fireball.m_20182_()).m_82541_();
            fireball.m_20256_(direction.m_82490_(1.35));
            if (fireball.m_20280_(target) <= 4.0) {
                spawnDragonBreathCloud(level, fireball, pending.ownerId());
                fireball.m_146870_();
                iterator.remove();
            }
        }
    }

    /**
     * The owner is attached only if its UUID still resolves to a living entity in this level. The
     * cloud uses the particle and settings below and carries MobEffects.f_19602_ at amplifier 0
     * for 1 tick.
     */
    private static void spawnDragonBreathCloud(ServerLevel level, DragonFireball fireball, UUID ownerId) {
        AreaEffectCloud cloud = new AreaEffectCloud(level, fireball.m_20185_(), fireball.m_20186_(), fireball.m_20189_());
        net.minecraft.world.entity.Entity owner = level.m_8791_(ownerId);
        if (owner instanceof LivingEntity livingOwner) {
            cloud.m_19718_(livingOwner);
        }
        cloud.m_19724_(ParticleTypes.f_123799_);
        cloud.m_19712_(3.0F);
        cloud.m_19734_(100);
        cloud.m_19738_(-0.03F);
        cloud.m_19740_(0);
        cloud.m_19716_(new MobEffectInstance(MobEffects.f_19602_, 1, 0));
        level.m_7967_(cloud);
    }

    /**
     * Works like the dragon breath tick but has no time limit, so a rocket keeps homing at speed
     * 1.45 while its target lives. It explodes within 1.5 blocks (squared distance 2.25).
     */
    private static void tickGuidedFireworks(ServerLevel level) {
        for (var iterator = GUIDED_FIREWORKS.entrySet().iterator(); iterator.hasNext(); ) {
            var entry = iterator.next();
            FireworkRocketEntity rocket = entry.getKey();
            PendingProjectile pending = entry.getValue();
            if (!rocket.m_6084_()) {
                iterator.remove();
                continue;
            }
            if (rocket.m_9236_() != level || level.m_46467_() < pending.launchTick()) continue;
            LivingEntity target = livingTarget(level, pending.targetId());
            if (target == null) {
                rocket.m_146870_();
                iterator.remove();
                continue;
            }
            Vec3 direction = target.m_146892_().m_82546_(rocket.m_20182_()).m_82541_();
            rocket.m_20256_(direction.m_82490_(1.45));
            if (rocket.m_20280_(target) <= 2.25) {
                explodeFirework(level, rocket, target, pending.ownerId());
                iterator.remove();
            }
        }
    }

    /**
     * Gives each block a 30-tick window after its staggered launch tick. A hit within 1.5 blocks
     * deals 7 damage and pushes the target by 0.9 of the aim on X and Z and 0.25 upward.
     */
    private static void tickBlockBarrage(ServerLevel level) {
        for (var iterator = BLOCK_BARRAGE.entrySet().iterator(); iterator.hasNext(); ) {
            var entry = iterator.next();
            FallingBlockEntity block = entry.getKey();
            PendingProjectile pending = entry.getValue();
            if (!block.m_6084_()) {
                iterator.remove();
                continue;
            }
            if (block.m_9236_() != level || level.m_46467_() < pending.launchTick()) continue;
            LivingEntity target = livingTarget(level, pending.targetId());
            if (target == null || level.m_46467_() > pending.launchTick() + 30L) {
                block.m_146870_();
                iterator.remove();
                continue;
            }
            Vec3 direction = target.m_146892_().m_82546_(block.m_20182_()).m_82541_();
            block.m_20256_(direction.m_82490_(1.75));
            if (block.m_20280_(target) <= 2.25) {
                hurtFromOwner(level, target, pending.ownerId(), 7.0F);
                target.m_5997_(direction.f_82479_ * 0.9, 0.25, direction.f_82481_ * 0.9);
                level.m_8767_(ParticleTypes.f_123759_, block.m_20185_(), block.m_20186_(), block.m_20189_(), 12, 0.2, 0.2, 0.2, 0.1);
                block.m_146870_();
                iterator.remove();
            }
        }
    }

    /**
     * Has no launch delay, so the creeper is steered from the first tick. After 40 ticks, or when
     * the target is gone, the flag from launch is cleared and the creeper keeps the target if one
     * exists. Within 4 blocks (squared distance 16.0) it is released and m_32312_ is called.
     * Otherwise it flies at speed 1.1.
     */
    private static void tickChargedCreeperAssaults(ServerLevel level) {
        for (var iterator = CHARGED_CREEPER_ASSAULTS.entrySet().iterator(); iterator.hasNext(); ) {
            var entry = iterator.next();
            Creeper creeper = entry.getKey();
            PendingProjectile pending = entry.getValue();
            if (!creeper.m_6084_()) {
                iterator.remove();
                continue;
            }
            if (creeper.m_9236_() != level) continue;

            LivingEntity target = livingTarget(level, pending.targetId());
            if (target == null || level.m_46467_() > pending.launchTick() + 40L) {
                creeper.m_20242_(false);
                if (target != null) creeper.m_6710_(target);
                iterator.remove();
                continue;
            }

            Vec3 direction = target.m_146892_().m_82546_(creeper.m_20182_()).m_82541_();
            if (creeper.m_20280_(target) <= 16.0) {
                creeper.m_20242_(false);
                creeper.m_32312_();
                iterator.remove();
            } else {
                creeper.m_20256_(direction.m_82490_(1.1));
            }
        }
    }

    /**
     * Looks up the UUID in this level only. Returns null when the entity is absent, is not a
     * LivingEntity, or fails m_6084_.
     */
    private static LivingEntity livingTarget(ServerLevel level, UUID id) {
        net.minecraft.world.entity.Entity entity = level.m_8791_(id);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /**
     * Deals 6 damage, broadcasts entity event 17 and particles, then discards the rocket. The
     * caller removes the map entry.
     */
    private static void explodeFirework(ServerLevel level, FireworkRocketEntity rocket, LivingEntity target, UUID ownerId) {
        hurtFromOwner(level, target, ownerId, 6.0F);
        level.m_7605_(rocket, (byte) 17);
        level.m_8767_(ParticleTypes.f_123815_, rocket.m_20185_(), rocket.m_20186_(), rocket.m_20189_(), 20, 0.25, 0.25, 0.25, 0.15);
        rocket.m_146870_();
    }

    /**
     * Attributes the damage to the owner when its UUID still resolves to a living entity here.
     * Otherwise the level's m_269425_ source is used with the same amount.
     */
    private static void hurtFromOwner(ServerLevel level, LivingEntity target, UUID ownerId, float amount) {
        net.minecraft.world.entity.Entity owner = level.m_8791_(ownerId);
        if (owner instanceof LivingEntity livingOwner) {
            target.m_6469_(level.m_269111_().m_269333_(livingOwner), amount);
        } else {
            target.m_6469_(level.m_269111_().m_269425_(), amount);
        }
    }

    /**
     * Builds the rocket item's NBT with Flight 3 and one explosion of Type 1 in two colours. The
     * launch vector is the flat direction to the target scaled to 0.75, plus 0.65 up, then
     * normalized. That is about atan(0.65/0.75) ≈ 41° above horizontal. If the target is directly
     * overhead, the flat part normalizes to zero and the rocket goes straight up.
     */
    private static void fireDamagingFirework(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        ItemStack firework = new ItemStack(Items.f_42688_);
        CompoundTag fireworks = firework.m_41698_("Fireworks");
        fireworks.m_128344_("Flight", (byte) 3);
        CompoundTag explosion = new CompoundTag();
        explosion.m_128344_("Type", (byte) 1);
        explosion.m_128385_("Colors", new int[] {0x6b2e9b, 0xad44d6});
        ListTag explosions = new ListTag();
        explosions.add(explosion);
        fireworks.m_128365_("Explosions", explosions);

        FireworkRocketEntity rocket = new FireworkRocketEntity(level, firework, symbiont);
        Vec3 origin = symbiont.m_146892_().m_82520_(0.0, 1.6, 0.0);
        Vec3 toTarget = target.m_146892_().m_82546_(origin);
        Vec3 upwardLaunch = new Vec3(toTarget.f_82479_, 0.0, toTarget.f_82481_).m_82541_().m_82490_(0.75)
            .m_82520_(0.0, 0.65, 0.0).m_82541_();
        rocket.m_6027_(origin.f_82479_, origin.f_82480_, origin.f_82481_);
        rocket.m_6686_(upwardLaunch.f_82479_, upwardLaunch.f_82480_, upwardLaunch.f_82481_, 1.45F, 0.0F);
        rocket.m_20242_(true);
        // Steering begins 8 ticks after launch, so the rocket first rises along its initial arc.
        GUIDED_FIREWORKS.put(rocket, new PendingProjectile(target.m_20148_(), symbiont.m_20148_(), level.m_46467_() + 8L));
        level.m_7967_(rocket);
    }

    /**
     * Places 5 to 8 sickened creepers (5 + nextInt(4)) within 4 blocks of the target and 8 blocks
     * above it. Unlike spawnMob, they are not finalized before being added.
     */
    private static void spawnCreeperCluster(ServerLevel level, LivingEntity target) {
        int count = 5 + level.f_46441_.m_188503_(4);
        for (int i = 0; i < count; i++) {
            Creeper creeper = WitherStormModEntityTypes.SICKENED_CREEPER.get().m_20615_(level);
            if (creeper == null || !moveToSafeSpawn(level, creeper, target.m_20183_(), 4, 8)) continue;
            creeper.m_6710_(target);
            level.m_7967_(creeper);
        }
    }

    /**
     * Four fireballs sit at 0°, 90°, 180° and 270° on a 2.4-block circle, 0.5 above the symbiont's
     * eye height. Each has zero velocity and waits 30 ticks before tickDragonBreathProjectiles
     * starts homing it.
     */
    private static void dragonBreath(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        for (int i = 0; i < 4; i++) {
            double angle = i * Math.PI / 2.0;
            DragonFireball fireball = new DragonFireball(level, symbiont, 0.0, 0.0, 0.0);
            fireball.m_6027_(symbiont.m_20185_() + Math.cos(angle) * 2.4, symbiont.m_20188_() + 0.5,
                symbiont.m_20189_() + Math.sin(angle) * 2.4);
            fireball.m_20256_(Vec3.f_82478_);
            DRAGON_BREATH_PROJECTILES.put(fireball, new PendingDragonBreath(target.m_20148_(), symbiont.m_20148_(), level.m_46467_() + 30L));
            level.m_7967_(fireball);
        }
    }

    /**
     * Lays a floor under the target's feet, an 8-block ring of f_50080_ at the foot and head
     * levels, and a full 3×3 roof two blocks up that covers the centre. The interior block goes at
     * the feet. When the interior is f_49990_, a second one goes at head height. Only replaceable
     * positions are filled, except for the floor.
     */
    private static void prison(ServerLevel level, LivingEntity target, net.minecraft.world.level.block.state.BlockState interior) {
        net.minecraft.core.BlockPos base = target.m_20183_();
        placePrisonFloor(level, base.m_7495_());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx != 0 || dz != 0) {
                    placeIfReplaceable(level, base.m_7918_(dx, 0, dz), Blocks.f_50080_.m_49966_());
                    placeIfReplaceable(level, base.m_7918_(dx, 1, dz), Blocks.f_50080_.m_49966_());
                }
                placeIfReplaceable(level, base.m_7918_(dx, 2, dz), Blocks.f_50080_.m_49966_());
            }
        }
        placeIfReplaceable(level, base, interior);
        if (interior.m_60713_(Blocks.f_49990_)) {
            placeIfReplaceable(level, base.m_7494_(), interior);
        }
    }

    /**
     * Walls rise four blocks (dy 0 to 3) around the target, with the +X side at dz 0 left open and
     * no roof. The anvil falling block is created 11 blocks above the feet, and only if that
     * position is replaceable.
     */
    private static void anvilPrison(ServerLevel level, LivingEntity target) {
        net.minecraft.core.BlockPos base = target.m_20183_();
        int wallHeight = 3;
        int anvilHeight = wallHeight + 8;
        placePrisonFloor(level, base.m_7495_());
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx != 0 || dz != 0) {
                    if (dx == 1 && dz == 0) {
                        continue;
                    }
                    for (int dy = 0; dy <= wallHeight; dy++) {
                        placeIfReplaceable(level, base.m_7918_(dx, dy, dz), Blocks.f_50080_.m_49966_());
                    }
                }
            }
        }
        if (level.m_8055_(base.m_6630_(anvilHeight)).m_247087_()) {
            FallingBlockEntity anvil = FallingBlockEntity.m_201971_(level, base.m_6630_(anvilHeight), Blocks.f_50322_.m_49966_());
            anvil.m_149656_(4.0F, 40);
        }
    }

    /**
     * Unlike the walls, the floor overwrites any block without a block entity except
     * Blocks.f_50752_.
     */
    private static void placePrisonFloor(ServerLevel level, net.minecraft.core.BlockPos pos) {
        if (level.m_7702_(pos) == null && !level.m_8055_(pos).m_60713_(Blocks.f_50752_)) {
            level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 3);
        }
    }

    /**
     * Fills the 5×5×5 cube of 125 positions centred on the target's feet, touching only
     * replaceable blocks.
     */
    private static void powderSnowTrap(ServerLevel level, LivingEntity target) {
        net.minecraft.core.BlockPos base = target.m_20183_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    placeIfReplaceable(level, base.m_7918_(dx, dy, dz), Blocks.f_152499_.m_49966_());
                }
            }
        }
    }

    /**
     * Uses the surface Y from the MOTION_BLOCKING_NO_LEAVES heightmap in the target's column, not
     * the target's own Y. For each of the 3×3 columns, it clears depths 1 to 5. For example, with
     * surfaceY 70 it clears Y 65 to 69, puts f_50033_ at 69 and f_49991_ at 65.
     */
    private static void lavaCobwebTrap(ServerLevel level, LivingEntity target) {
        net.minecraft.core.BlockPos base = target.m_20183_();
        int surfaceY = level.m_6924_(
            net.minecraft.world.level.levelgen.Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            base.m_123341_(),
            base.m_123343_()
        );
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                for (int depth = 1; depth <= 5; depth++) {
                    excavateTrapBlock(level, new net.minecraft.core.BlockPos(base.m_123341_() + dx, surfaceY - depth, base.m_123343_() + dz));
                }
                placeIfReplaceable(level, new net.minecraft.core.BlockPos(base.m_123341_() + dx, surfaceY - 1, base.m_123343_() + dz), Blocks.f_50033_.m_49966_());
                placeIfReplaceable(level, new net.minecraft.core.BlockPos(base.m_123341_() + dx, surfaceY - 5, base.m_123343_() + dz), Blocks.f_49991_.m_49966_());
            }
        }
    }

    /**
     * Skips positions holding a block entity or whose m_60800_ value is negative. Otherwise the
     * block is removed with m_46961_ and false.
     */
    private static void excavateTrapBlock(ServerLevel level, net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        if (level.m_7702_(pos) == null && state.m_60800_(level, pos) >= 0.0F) {
            level.m_46961_(pos, false);
        }
    }

    /**
     * Deals 4 damage through the target's own m_269425_ source, then applies eight effects for 200
     * ticks each with the amplifiers shown.
     */
    private static void applyNegativeEffects(LivingEntity target) {
        target.m_6469_(target.m_269291_().m_269425_(), 4.0F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 200, 2));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 200, 1));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 1));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 200, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19612_, 200, 1));
    }

    /**
     * Affects only players. The f_35974_ list is shuffled in place with a java.util.Random seeded
     * from the player's own random, and the inventory is then marked changed with m_6596_. Other
     * targets are untouched.
     */
    private static void scrambleInventory(LivingEntity target) {
        if (target instanceof Player player) {
            java.util.Collections.shuffle(player.m_150109_().f_35974_, new Random(player.m_217043_().m_188505_()));
            player.m_150109_().m_6596_();
        }
    }

    /**
     * Strikes at the target's current position with no cause attached. Nothing happens if the bolt
     * cannot be created.
     */
    private static void strikeLightning(ServerLevel level, LivingEntity target) {
        LightningBolt bolt = net.minecraft.world.entity.EntityType.f_20465_.m_20615_(level);
        if (bolt != null) {
            bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            level.m_7967_(bolt);
        }
    }

    /**
     * Places 5 to 8 blocks evenly around a 2-block circle at the symbiont, alternating 1 and 2
     * above eye height. With a count of 6 they sit 60° apart. A block is written only where the
     * spot is replaceable and is then turned into a falling block. Launch ticks are staggered by
     * 25 + 3i, so six blocks start at 25, 28, 31, 34, 37 and 40 ticks.
     */
    private static void throwBlockCluster(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        int count = 5 + level.f_46441_.m_188503_(4);
        for (int i = 0; i < count; i++) {
            double angle = Math.PI * 2.0 * i / count;
            net.minecraft.core.BlockPos pos = net.minecraft.core.BlockPos.m_274561_(
                symbiont.m_20185_() + Math.cos(angle) * 2.0,
                symbiont.m_20188_() + 1.0 + (i % 2),
                symbiont.m_20189_() + Math.sin(angle) * 2.0
            );
            if (!level.m_8055_(pos).m_247087_()) continue;
            level.m_7731_(pos, Blocks.f_50652_.m_49966_(), 3);
            FallingBlockEntity block = FallingBlockEntity.m_201971_(level, pos, Blocks.f_50652_.m_49966_());
            block.m_20242_(true);
            block.m_149656_(4.0F, 20);
            BLOCK_BARRAGE.put(block, new PendingProjectile(target.m_20148_(), symbiont.m_20148_(), level.m_46467_() + 25L + i * 3L));
            level.m_7967_(block);
        }
    }

    /**
     * Draws particles every 0.5 blocks from eye to eye, excluding the end point, and plays the
     * sound at the symbiont. It deals 10 damage attributed to the symbiont, and the knockback of
     * 0.8 on X and Z plus 0.2 upward applies only if m_6469_ reports the hit landed.
     */
    private static void fireCorruptedSonicBoom(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        Vec3 origin = symbiont.m_146892_();
        Vec3 direction = target.m_146892_().m_82546_(origin).m_82541_();
        double distance = origin.m_82554_(target.m_146892_());
        for (double step = 0.5; step < distance; step += 0.5) {
            Vec3 point = origin.m_82549_(direction.m_82490_(step));
            level.m_8767_(ParticleTypes.f_235902_, point.f_82479_, point.f_82480_, point.f_82481_, 1, 0.0, 0.0, 0.0, 0.0);
        }
        level.m_5594_(null, symbiont.m_20183_(), SoundEvents.f_215771_, SoundSource.HOSTILE, 3.0F, 1.0F);
        if (target.m_6469_(level.m_269111_().m_269333_(symbiont), 10.0F)) {
            target.m_5997_(direction.f_82479_ * 0.8, 0.2, direction.f_82481_ * 0.8);
        }
    }

    /**
     * Fires three skulls: one straight, and two offset by ±0.13 on X and ∓0.13 on Z, then
     * normalized. For i = 1 that adds (0.13, 0, -0.13). Each moves at speed 1.25.
     */
    private static void fireEnhancedWitherMissile(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        Vec3 direction = target.m_146892_().m_82546_(symbiont.m_146892_()).m_82541_();
        for (int i = -1; i <= 1; i++) {
            Vec3 spread = direction.m_82520_(i * 0.13, 0.0, -i * 0.13).m_82541_();
            WitherSkull skull = new WitherSkull(level, symbiont, spread.f_82479_, spread.f_82480_, spread.f_82481_);
            skull.m_6027_(symbiont.m_20185_(), symbiont.m_20188_(), symbiont.m_20189_());
            skull.m_20256_(spread.m_82490_(1.25));
            level.m_7967_(skull);
        }
    }

    /**
     * m_37629_(true) is set on the skull. Its motion comes only from the direction given to the
     * constructor.
     */
    private static void fireBlueWitherSkull(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        Vec3 direction = target.m_146892_().m_82546_(symbiont.m_146892_()).m_82541_();
        WitherSkull skull = new WitherSkull(level, symbiont, direction.f_82479_, direction.f_82480_, direction.f_82481_);
        skull.m_37629_(true);
        skull.m_6027_(symbiont.m_20185_(), symbiont.m_20188_(), symbiont.m_20189_());
        level.m_7967_(skull);
    }

    /**
     * Both positions are captured before either teleport, so the target lands exactly where the
     * symbiont stood. One corrupted vex then appears within 1 block of the target's old spot,
     * which is now the symbiont's position.
     */
    private static void swapPositions(ServerLevel level, WitheredSymbiontEntity symbiont, LivingEntity target) {
        Vec3 original = symbiont.m_20182_();
        Vec3 targetOriginal = target.m_20182_();
        symbiont.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        target.m_6021_(original.f_82479_, original.f_82480_, original.f_82481_);
        spawnMobAt(level, ModEntities.CORRUPTED_VEX.get(), targetOriginal, target, 1);
    }

    /**
     * Same steps as spawnMob, but around an exact point with a 1-block radius and without the
     * totem flag.
     */
    private static <T extends Mob> void spawnMobAt(ServerLevel level, net.minecraft.world.entity.EntityType<T> type, Vec3 pos, LivingEntity target, int count) {
        for (int i = 0; i < count; i++) {
            T mob = type.m_20615_(level);
            if (mob == null
                || !moveToSafeSpawn(level, mob, net.minecraft.core.BlockPos.m_274446_(pos), 1, 0)) continue;
            mob.m_6518_(level, level.m_6436_(mob.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
            mob.m_6710_(target);
            level.m_7967_(mob);
        }
    }

    /**
     * True only for mobs carrying FORCE_TOTEM_DROP, which is set when CORRUPTED_EVOKERS summons
     * its evokers.
     */
    public static boolean shouldForceTotemDrop(net.minecraft.world.entity.Mob mob) {
        return mob.getPersistentData().m_128471_(FORCE_TOTEM_DROP);
    }

    /**
     * launchTick is the game time from which steering starts. The timeouts in the tick methods are
     * measured from it.
     */
    private record PendingProjectile(UUID targetId, UUID ownerId, long launchTick) {
    }

    private record PendingDragonBreath(UUID targetId, UUID ownerId, long launchTick) {
    }
}
