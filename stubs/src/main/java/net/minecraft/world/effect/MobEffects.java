// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;

/**
 * Vanilla effects with their colours and attribute modifiers; the ticking and instant ones come
 * from ticking, whose m_6584_ keeps vanilla's intervals (regeneration 50, poison 25, wither 40
 * ticks, halved for each amplifier level).
 */
public class MobEffects {
    /** Vanilla effects by path; each also registers itself under minecraft:<path>. */
    public static final Map<String, MobEffect> VANILLA = new LinkedHashMap<>();
    public static final MobEffect f_19596_ = reg("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 3402751).m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = reg("slowness", new MobEffect(MobEffectCategory.HARMFUL, 9154528).m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19598_ = reg("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 14270531).m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19599_ = reg("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 4866583).m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = reg("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 16762624).m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION));
    /**
     * Vanilla heals only entities whose heal and harm are not inverted and hurts the undead
     * instead; this stub heals every entity.
     */
    public static final MobEffect f_19601_ = reg("instant_health", ticking(MobEffectCategory.BENEFICIAL, 16262179, true, (e, a) -> e.m_5634_(Math.max(4 << a, 0))));
    /**
     * Vanilla heals undead entities instead of hurting them; this stub hurts every entity.
     */
    public static final MobEffect f_19602_ = reg("instant_damage", ticking(MobEffectCategory.HARMFUL, 11101546, true, (e, a) -> e.m_6469_(e.m_269291_().m_269425_(), 6 << a)));
    public static final MobEffect f_19603_ = reg("jump_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16646020));
    public static final MobEffect f_19604_ = reg("nausea", new MobEffect(MobEffectCategory.HARMFUL, 5578058));
    public static final MobEffect f_19605_ = reg("regeneration", ticking(MobEffectCategory.BENEFICIAL, 13458603, false, (e, a) -> { if (e.m_21223_() < e.m_21233_()) e.m_5634_(1.0F); }));
    public static final MobEffect f_19606_ = reg("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 9520880));
    public static final MobEffect f_19607_ = reg("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848));
    public static final MobEffect f_19608_ = reg("water_breathing", new MobEffect(MobEffectCategory.BENEFICIAL, 10017472));
    public static final MobEffect f_19609_ = reg("invisibility", new MobEffect(MobEffectCategory.BENEFICIAL, 16185078));
    public static final MobEffect f_19610_ = reg("blindness", new MobEffect(MobEffectCategory.HARMFUL, 2039587));
    public static final MobEffect f_19611_ = reg("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 12779366));
    public static final MobEffect f_19612_ = reg("hunger", ticking(MobEffectCategory.HARMFUL, 5797459, false, (e, a) -> { if (e instanceof Player p) p.m_36324_().m_38703_(0.005F * (a + 1)); }));
    public static final MobEffect f_19613_ = reg("weakness", new MobEffect(MobEffectCategory.HARMFUL, 4738376).m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19614_ = reg("poison", ticking(MobEffectCategory.HARMFUL, 8889187, false, (e, a) -> { if (e.m_21223_() > 1.0F) e.m_6469_(e.m_269291_().m_269425_(), 1.0F); }));
    public static final MobEffect f_19615_ = reg("wither", ticking(MobEffectCategory.HARMFUL, 7561558, false, (e, a) -> e.m_6469_(e.m_269291_().m_269251_(), 1.0F)));
    public static final MobEffect f_19616_ = reg("health_boost", new MobEffect(MobEffectCategory.BENEFICIAL, 16284963).m_19472_(Attributes.f_22276_, "5D6F0BA2-1186-46AC-B896-C61C5CEE99CC", 4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19617_ = reg("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 2445989));
    /**
     * Vanilla feeds the player only on the server side; this stub also does so on a client level.
     */
    public static final MobEffect f_19618_ = reg("saturation", ticking(MobEffectCategory.BENEFICIAL, 16262179, true, (e, a) -> { if (e instanceof Player p) p.m_36324_().m_38707_(a + 1, 1.0F); }));
    public static final MobEffect f_19619_ = reg("glowing", new MobEffect(MobEffectCategory.NEUTRAL, 9740385));
    public static final MobEffect f_19620_ = reg("levitation", new MobEffect(MobEffectCategory.HARMFUL, 13565951));
    public static final MobEffect f_19621_ = reg("luck", new MobEffect(MobEffectCategory.BENEFICIAL, 3381504).m_19472_(Attributes.f_22286_, "03C3C89D-7037-4B42-869F-B146BCB64D2E", 1.0, AttributeModifier.Operation.ADDITION));

    private static MobEffect reg(String name, MobEffect effect) {
        VANILLA.put(name, effect);
        net.minecraft.resources.ResourceLocation id = new net.minecraft.resources.ResourceLocation(name);
        if (!net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.containsKey(id)) net.minecraftforge.registries.ForgeRegistries.MOB_EFFECTS.register(id, effect);
        return effect;
    }

    private static MobEffect ticking(MobEffectCategory category, int color, boolean instant, BiConsumer<LivingEntity, Integer> action) {
        return new MobEffect(category, color) {
            @Override public boolean m_6584_(int duration, int amplifier) {
                if (instant) return duration >= 1;
                int interval = this == f_19605_ ? 50 : this == f_19614_ ? 25 : this == f_19615_ ? 40 : 1;
                interval >>= amplifier;
                return interval <= 0 || duration % interval == 0;
            }
            @Override public void m_6742_(LivingEntity entity, int amplifier) { action.accept(entity, amplifier); }
            @Override public boolean m_8093_() { return instant; }
        };
    }
}
