/*
 * Defines bowl foods with fixed nutrition, saturation and effect lists. Each dish is exposed
 * through its own Properties factory, and CHILI_PEPPER is exposed directly. Every factory wraps
 * its FoodProperties in the same stack, rarity and Items.f_42399_ settings. An instance can also
 * set the eater on fire and cure wither sickness. Both extras run after the parent's m_5922_ and
 * only when level.f_46443_ is false.
 */
package github.com.gengyoubo.mdws.common.item;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.Level;

import nonamecrackers2.witherstormmod.common.capability.WitherSicknessTracker;
import nonamecrackers2.witherstormmod.common.init.WitherStormModCapabilities;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEffects;

import vectorwing.farmersdelight.common.registry.ModEffects;

public class WitherStormDelightFoodItem extends BowlFoodItem {
    /**
     * Each effect is given as a supplier, so registered effects such as NOURISHMENT are fetched
     * when the effect list is read, not when this class loads. A chance of 1.0F means the effect
     * always applies. Durations are in ticks and amplifiers start at 0, so 6000, 1 gives level II
     * for 6000 ticks.
     */
    private static final FoodProperties WITHERED_BIG_BONE_SOUP = baseFood()
            .effect(() -> new MobEffectInstance(MobEffects.f_19615_, 200, 0), 1.0F)
            .effect(() -> new MobEffectInstance((MobEffect) ModEffects.NOURISHMENT.get(), 6000, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19607_, 6000, 0), 1.0F)
            .m_38767_();
    private static final FoodProperties WITHERED_SKELETON_SKULL_FRIED_RICE = baseFood()
            .effect(() -> new MobEffectInstance(MobEffects.f_19615_, 200, 1), 1.0F)
            .effect(() -> new MobEffectInstance((MobEffect) ModEffects.NOURISHMENT.get(), 12000, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19600_, 6000, 0), 1.0F)
            .m_38767_();
    private static final FoodProperties EXPLOSIVE_SOUL_FRIED_RICE = baseFood()
            .effect(() -> new MobEffectInstance((MobEffect) ModEffects.NOURISHMENT.get(), 12000, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19605_, 12000, 2), 1.0F)
            .m_38767_();
    /**
     * Uses its own nutrition and saturation instead of baseFood's 8 and 0.8F.
     */
    private static final FoodProperties TENTACLE_RAMEN = food(8, 0.625F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19615_, 1200, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19604_, 600, 0), 1.0F)
            .effect(() -> new MobEffectInstance((MobEffect) ModEffects.NOURISHMENT.get(), 12000, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19607_, 12000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19600_, 12000, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19606_, 12000, 0), 1.0F)
            .m_38767_();
    private static final FoodProperties TENTACLE_HOTPOT = food(6, 0.6666667F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19615_, 1200, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19604_, 600, 0), 1.0F)
            .effect(() -> new MobEffectInstance((MobEffect) ModEffects.NOURISHMENT.get(), 6000, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19607_, 12000, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19600_, 6000, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19606_, 12000, 1), 1.0F)
            .m_38767_();
    /**
     * The mod's own ModEffects must be fully qualified, because the simple name ModEffects already
     * refers to the farmersdelight import.
     */
    private static final FoodProperties WITHERED_BIG_BONE_HOTPOT = food(10, 0.5F)
            .effect(() -> new MobEffectInstance(
                    (MobEffect) github.com.gengyoubo.mdws.common.init.ModEffects.SPICY.get(), 6000, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19615_, 1200, 2), 1.0F)
            .effect(() -> new MobEffectInstance((MobEffect) ModEffects.NOURISHMENT.get(), 12000, 2), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19600_, 12000, 1), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19606_, 12000, 2), 1.0F)
            .m_38767_();
    /**
     * With zero nutrition and zero saturation, the two broths give only their effects.
     */
    private static final FoodProperties WITHERED_BIG_BONE_CLEAR_BROTH = food(0, 0.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19615_, 200, 0), 1.0F)
            .effect(() -> new MobEffectInstance(MobEffects.f_19604_, 200, 0), 1.0F)
            .m_38767_();
    /**
     * Amplifier 7 is SPICY level VIII, lasting 12000 ticks.
     */
    private static final FoodProperties WITHERED_BIG_BONE_SPICY_BROTH = food(0, 0.0F)
            .effect(() -> new MobEffectInstance(
                    (MobEffect) github.com.gengyoubo.mdws.common.init.ModEffects.SPICY.get(), 12000, 7), 1.0F)
            .m_38767_();
    /**
     * The only public food value, and it has no create factory in this class.
     */
    public static final FoodProperties CHILI_PEPPER = food(2, 0.2F)
            .effect(() -> new MobEffectInstance(
                    (MobEffect) github.com.gengyoubo.mdws.common.init.ModEffects.SPICY.get(), 3000, 1), 1.0F)
            .m_38767_();

    /**
     * Both flags are set only through the three-argument constructor and are read in m_5922_.
     */
    private final boolean ignitesConsumer;
    private final boolean curesWitherSickness;

    public WitherStormDelightFoodItem(Properties properties) {
        // A plain food, with no fire and no cure.
        this(properties, false, false);
    }

    public WitherStormDelightFoodItem(Properties properties, boolean ignitesConsumer, boolean curesWitherSickness) {
        super(properties);
        this.ignitesConsumer = ignitesConsumer;
        this.curesWitherSickness = curesWitherSickness;
    }

    private static FoodProperties.Builder baseFood() {
        return food(8, 0.8F);
    }

    private static FoodProperties.Builder food(int nutrition, float saturation) {
        // Every dish's builder passes through here, so each one also gets m_38765_.
        return new FoodProperties.Builder()
                .m_38760_(nutrition)
                .m_38758_(saturation)
                .m_38765_();
    }

    public static Properties createWitheredBigBoneSoupProperties() {
        return createProperties(WITHERED_BIG_BONE_SOUP);
    }

    public static Properties createWitheredSkeletonSkullFriedRiceProperties() {
        return createProperties(WITHERED_SKELETON_SKULL_FRIED_RICE);
    }

    public static Properties createExplosiveSoulFriedRiceProperties() {
        return createProperties(EXPLOSIVE_SOUL_FRIED_RICE);
    }

    public static Properties createTentacleRamenProperties() {
        return createProperties(TENTACLE_RAMEN);
    }

    public static Properties createTentacleHotpotProperties() {
        return createProperties(TENTACLE_HOTPOT);
    }

    public static Properties createWitheredBigBoneHotpotProperties() {
        return createProperties(WITHERED_BIG_BONE_HOTPOT);
    }

    public static Properties createWitheredBigBoneClearBrothProperties() {
        return createProperties(WITHERED_BIG_BONE_CLEAR_BROTH);
    }

    public static Properties createWitheredBigBoneSpicyBrothProperties() {
        return createProperties(WITHERED_BIG_BONE_SPICY_BROTH);
    }

    /**
     * Returns a new Properties on each call, so two items never share one builder whose setters
     * change and return the same object. For example, createTentacleRamenProperties yields 16,
     * Rarity.RARE, TENTACLE_RAMEN and Items.f_42399_.
     */
    private static Properties createProperties(FoodProperties food) {
        return new Properties()
                .m_41487_(16)
                .m_41497_(Rarity.RARE)
                .m_41489_(food)
                .m_41495_(Items.f_42399_);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The parent's result is kept and returned unchanged; the extras below only affect the
        // eater.
        ItemStack remainder = super.m_5922_(stack, level, entity);
        if (!level.f_46443_) {
            if (this.ignitesConsumer) {
                // m_20254_ is called on the eater with 10.
                entity.m_20254_(10);
            }
            if (this.curesWitherSickness) {
                // An entity without the WITHER_SICKNESS_TRACKER capability skips this block, and
                // cure runs only on a tracker that reports an infection.
                entity.getCapability(WitherStormModCapabilities.WITHER_SICKNESS_TRACKER).ifPresent(capability -> {
                    WitherSicknessTracker tracker = (WitherSicknessTracker) capability;
                    if (tracker.isInfected()) {
                        tracker.cure();
                    }
                });
                // isPresent guards get, because a RegistryObject with no registered value throws
                // on get. The effect is removed separately from the tracker cure.
                if (WitherStormModEffects.WITHER_SICKNESS.isPresent()) {
                    entity.m_21195_((MobEffect) WitherStormModEffects.WITHER_SICKNESS.get());
                }
            }
        }
        return remainder;
    }
}
