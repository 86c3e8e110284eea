/*
 * Makes mdws corrupted mobs hostile when they join a server level: creature-category pathfinding
 * mobs get a melee goal, and every such mob gets target goals for players and for other mobs. A
 * hurt corrupted mob also turns on its attacker. One canAttack filter decides every target, so
 * corrupted mobs, entities flagged by isCwsmEntity, wither bosses, wither skeletons, creepers and
 * endermen are never picked.
 */
package github.com.gengyoubo.mdws.common.event;

import github.com.gengyoubo.mdws.common.entity.CorruptedEntity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "mdws")
public final class CorruptedMobCombatEvents {
    /**
     * Loaded mob instances that already have the goals, so a mob that joins a level again does
     * not get the goals a second time. Goals are not saved, so a reloaded mob is a new instance.
     */
    private static final Set<Mob> GOALS_INSTALLED = Collections.newSetFromMap(new WeakHashMap<>());
    private static final int TARGET_SCAN_INTERVAL = 10;
    private static final double MELEE_SPEED = 1.125D;

    private CorruptedMobCombatEvents() {
    }

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof Mob mob) || !CorruptedEntity.isMdwsCorrupted(mob)) {
            return;
        }

        // add returns false for an instance already in the set, which stops duplicate goals when
        // the same instance joins a level again.
        if (!GOALS_INSTALLED.add(mob)) {
            return;
        }

        // Only mobs whose type is in the creature category and that can pathfind get a melee goal
        // here.
        if (mob.m_6095_().m_20674_() == MobCategory.CREATURE && mob instanceof PathfinderMob pathfinderMob) {
            mob.f_21345_.m_25352_(1, new MeleeAttackGoal(pathfinderMob, MELEE_SPEED, false));
        }
        // Player targeting at priority 2 runs ahead of general mob targeting at priority 3, and
        // both require line of sight.
        mob.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(mob, Player.class, true, CorruptedMobCombatEvents::canAttack));
        // TARGET_SCAN_INTERVAL sets how often this goal tries a new scan; the Mob class covers any
        // mob, narrowed by canAttack.
        mob.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(mob, Mob.class, TARGET_SCAN_INTERVAL, true, false, CorruptedMobCombatEvents::canAttack));
    }

    @SubscribeEvent
    public static void onCorruptedMobHurt(LivingHurtEvent event) {
        // Ignores the client side, zero or negative damage, and victims that are not mdws
        // corrupted mobs.
        if (event.getEntity().m_9236_().f_46443_ || event.getAmount() <= 0.0F || !(event.getEntity() instanceof Mob corruptedMob) || !CorruptedEntity.isMdwsCorrupted(corruptedMob)) {
            return;
        }
        // Retaliation uses the same filter, so a corrupted mob hit by a creeper or by another
        // corrupted mob does not switch its target.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker && canAttack(attacker)) {
            corruptedMob.m_6710_(attacker);
        }
    }

    private static boolean canAttack(LivingEntity target) {
        if (CorruptedEntity.isCorrupted(target) || CorruptedEntity.isCwsmEntity(target) || target instanceof WitherBoss
                || target instanceof WitherSkeleton || target instanceof Creeper || target instanceof EnderMan) {
            return false;
        }
        // Exclusions win over the allow list: a Creeper is a Monster yet returns false, and a
        // living entity in none of the listed groups is never targeted.
        return target instanceof AbstractVillager || target instanceof AbstractGolem || target instanceof Monster
                || target instanceof Slime || target instanceof Bat || target instanceof Animal
                || target instanceof NeutralMob || target instanceof Player;
    }
}
