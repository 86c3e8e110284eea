/*
 * Spawns command block particles on the client around two kinds of entity in the current level.
 * The first is Wither Storm command block entities, whose particle follows their stored
 * appearance. The second is dropped items that carry the command block enchantment or are a
 * command block book. onClientTick walks the level's entities once per tick, asks
 * particleForAppearance or particleForItem which particle type to use, and hands it to one of two
 * spawners. These scatter particles around the entity with a small velocity toward it, and nothing
 * is kept between ticks.
 */
package github.com.gengyoubo.mdws.client.event;

import github.com.gengyoubo.mdws.common.init.ModEnchantments;
import github.com.gengyoubo.mdws.common.init.ModItems;
import github.com.gengyoubo.mdws.common.init.ModParticleTypes;
import github.com.gengyoubo.mdws.common.item.StormCommandBlockBookItem;
import github.com.gengyoubo.mdws.common.item.UniversalCommandBlockBookItem;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearance;
import github.com.gengyoubo.mdws.common.world.CommandBlockAppearanceHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import nonamecrackers2.witherstormmod.common.entity.CommandBlockEntity;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;

@Mod.EventBusSubscriber(modid = "mdws", value = Dist.CLIENT)
public final class CommandBlockEnchantmentParticleEvents {
    private static final String BOOK_TYPE_TAG = "MDWSBookType";

    private CommandBlockEnchantmentParticleEvents() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the START phase is handled, so the scan runs once per client tick; it is also
        // skipped while minecraft.m_91104_() is true or no level is loaded.
        if (event.phase != TickEvent.Phase.START || minecraft.m_91104_() || minecraft.f_91073_ == null) {
            return;
        }
        ClientLevel level = minecraft.f_91073_;
        for (Entity entity : level.m_104735_()) {
            // Command block entities always continue past the item check, so they never get item
            // particles; ones for which m_6084_() is false get no particles at all.
            if ((Object) entity instanceof CommandBlockEntity commandBlock) {
                if (commandBlock.m_6084_()) {
                    spawnCommandBlockEntityParticles(level, commandBlock);
                }
                continue;
            }
            if (entity instanceof ItemEntity itemEntity) {
                // A null particle means the item has neither the enchantment nor a book type, so
                // it is skipped; the value of m_20188_() becomes the base height for the spawn
                // points.
                ParticleOptions particle = particleForItem(itemEntity.m_32055_());
                if (particle != null) {
                    spawnParticlesAround(level, itemEntity, particle, itemEntity.m_20188_());
                }
            }
        }
    }

    private static ParticleOptions particleForItem(ItemStack stack) {
        // The enchantment is checked before the item type, so an enchanted book takes its particle
        // from the MDWSBookType tag rather than from which book item it is.
        if (EnchantmentHelper.getTagEnchantmentLevel((Enchantment) ModEnchantments.COMMAND_BLOCK.get(), stack) > 0) {
            return particleForEnchanted(stack);
        }
        return isCommandBlockBook(stack) ? particleForBook(stack) : null;
    }

    private static void spawnCommandBlockEntityParticles(ClientLevel level, CommandBlockEntity entity) {
        ParticleOptions particle = particleForAppearance(entity);
        AABB bounds = entity.m_20191_();
        Vec3 center = bounds.m_82399_();
        // Four particles per entity per tick, each on every axis at the box minimum plus a random
        // roll times the box extent; with a roll of 0.25, a minimum x of 10 and an extent of 2, x
        // is 10.5.
        for (int i = 0; i < 4; ++i) {
            double x = bounds.f_82288_ + level.f_46441_.m_188500_() * bounds.m_82362_();
            double y = bounds.f_82289_ + level.f_46441_.m_188500_() * bounds.m_82376_();
            double z = bounds.f_82290_ + level.f_46441_.m_188500_() * bounds.m_82385_();
            // The velocity is the direction from the spawn point to the box centre, normalised and
            // scaled to 0.05, so particles drift inward at the same speed whatever the box size.
            Vec3 velocity = center.m_82492_(x, y, z).m_82541_().m_82490_(0.05D);
            level.m_7106_(particle, x, y, z, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
        }
    }

    private static void spawnParticlesAround(ClientLevel level, Entity entity, ParticleOptions particle, double y) {
        // Two particles per item per tick, offset on each axis by m_188583_() times 0.4 around the
        // entity's x and z and the given y, then aimed at the point from m_20299_(1.0F) at speed
        // 0.05.
        for (int i = 0; i < 2; ++i) {
            double x = entity.m_20185_() + level.f_46441_.m_188583_() * 0.4D;
            double particleY = y + level.f_46441_.m_188583_() * 0.4D;
            double z = entity.m_20189_() + level.f_46441_.m_188583_() * 0.4D;
            Vec3 velocity = entity.m_20299_(1.0F).m_82492_(x, particleY, z).m_82541_().m_82490_(0.05D);
            level.m_7106_(particle, x, particleY, z, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_);
        }
    }

    private static boolean isCommandBlockBook(ItemStack stack) {
        return stack.m_41720_() instanceof UniversalCommandBlockBookItem
                || stack.m_41720_() instanceof StormCommandBlockBookItem;
    }

    private static ParticleOptions particleForEnchanted(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing tag matches no case, so it gets the default Wither Storm command block
        // particle, as does any tag value other than storm, chain or repeating.
        String type = tag == null ? "" : tag.m_128461_(BOOK_TYPE_TAG);
        return switch (type) {
            case "storm" -> (SimpleParticleType) ModParticleTypes.STORM_COMMAND_BLOCK.get();
            case "chain" -> (SimpleParticleType) ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case "repeating" -> (SimpleParticleType) ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            default -> (SimpleParticleType) WitherStormModParticleTypes.COMMAND_BLOCK.get();
        };
    }

    private static ParticleOptions particleForBook(ItemStack stack) {
        // Storm books are matched by class and checked first. Chain and repeating books are
        // matched against specific registered items, plain and universal variants alike, and any
        // other book item falls to the Wither Storm default particle.
        if (stack.m_41720_() instanceof StormCommandBlockBookItem) {
            return (ParticleOptions) ModParticleTypes.STORM_COMMAND_BLOCK.get();
        }
        if (stack.m_150930_(ModItems.CHAIN_COMMAND_BLOCK_BOOK.get()) || stack.m_150930_(ModItems.UNIVERSAL_CHAIN_COMMAND_BLOCK_BOOK.get())) {
            return (ParticleOptions) ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
        }
        if (stack.m_150930_(ModItems.REPEATING_COMMAND_BLOCK_BOOK.get()) || stack.m_150930_(ModItems.UNIVERSAL_REPEATING_COMMAND_BLOCK_BOOK.get())) {
            return (ParticleOptions) ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
        }
        return (ParticleOptions) WitherStormModParticleTypes.COMMAND_BLOCK.get();
    }

    private static ParticleOptions particleForAppearance(CommandBlockEntity entity) {
        // Entities that don't implement CommandBlockAppearanceHolder are treated as IMPULSE, which
        // shares the default particle with every appearance other than CHAIN and REPEATING.
        CommandBlockAppearance appearance = entity instanceof CommandBlockAppearanceHolder holder
                ? holder.mdws$getCommandBlockAppearance()
                : CommandBlockAppearance.IMPULSE;
        return switch (appearance) {
            case CHAIN -> (SimpleParticleType) ModParticleTypes.CHAIN_COMMAND_BLOCK.get();
            case REPEATING -> (SimpleParticleType) ModParticleTypes.REPEATING_COMMAND_BLOCK.get();
            default -> (SimpleParticleType) WitherStormModParticleTypes.COMMAND_BLOCK.get();
        };
    }
}
