// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.effect;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffectInstance implements Comparable<MobEffectInstance> {
    public static final int INFINITE_DURATION = -1;
    private final MobEffect effect;
    private int duration, amplifier;
    private boolean ambient, visible, showIcon;
    private MobEffectInstance hiddenEffect;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) { this(effect, duration, amplifier, ambient, visible, visible); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible; this.showIcon = showIcon;
    }
    public MobEffectInstance(MobEffectInstance other) { this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon); }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }
    public boolean m_19575_() { return showIcon; }
    public boolean m_267577_() { return duration == INFINITE_DURATION; }
    public String m_19576_() { return effect.m_19481_(); }

    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            // Here the old instance is hidden when it is the shorter one; Minecraft hides it when
            // the incoming effect is the shorter one.
            if (isShorterDurationThan(other)) { MobEffectInstance old = hiddenEffect; hiddenEffect = new MobEffectInstance(this); hiddenEffect.hiddenEffect = old; }
            amplifier = other.amplifier; duration = other.duration; changed = true;
        } else if (isShorterDurationThan(other)) {
            if (other.amplifier == amplifier) { duration = other.duration; changed = true; }
            else if (hiddenEffect == null) hiddenEffect = new MobEffectInstance(other); else hiddenEffect.m_19558_(other);
        }
        if (!other.ambient && ambient || changed) { ambient = other.ambient; changed = true; }
        if (other.visible != visible) { visible = other.visible; changed = true; }
        if (other.showIcon != showIcon) { showIcon = other.showIcon; changed = true; }
        return changed;
    }
    private boolean isShorterDurationThan(MobEffectInstance other) { return !m_267577_() && (duration < other.duration || other.m_267577_()); }

    /** Runs one tick; false once the effect has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onHiddenExpired) {
        if (m_267577_() || duration > 0) {
            // An infinite effect passes -1 here, where Minecraft passes the entity's tick count.
            if (effect.m_6584_(duration, amplifier)) effect.m_6742_(entity, amplifier);
            // Only this instance counts down, where Minecraft also counts down the hidden effect
            // on each tick.
            if (!m_267577_()) duration--;
            if (duration == 0 && hiddenEffect != null) {
                MobEffectInstance h = hiddenEffect;
                duration = h.duration; amplifier = h.amplifier; ambient = h.ambient; visible = h.visible; showIcon = h.showIcon; hiddenEffect = h.hiddenEffect;
                onHiddenExpired.run();
            }
        }
        return m_267577_() || duration > 0;
    }

    public CompoundTag m_19555_(CompoundTag tag) {
        ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect);
        tag.m_128359_("forge:id", String.valueOf(id));
        tag.m_128344_("Amplifier", (byte) amplifier);
        tag.m_128405_("Duration", duration);
        tag.m_128379_("Ambient", ambient);
        tag.m_128379_("ShowParticles", visible);
        tag.m_128379_("ShowIcon", showIcon);
        if (hiddenEffect != null) tag.m_128365_("HiddenEffect", hiddenEffect.m_19555_(new CompoundTag()));
        return tag;
    }
    public static MobEffectInstance m_19560_(CompoundTag tag) {
        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(tag.m_128461_("forge:id")));
        if (effect == null) return null;
        MobEffectInstance inst = new MobEffectInstance(effect, tag.m_128451_("Duration"), Math.max(0, tag.m_128445_("Amplifier")), tag.m_128471_("Ambient"),
            !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles"), tag.m_128441_("ShowIcon") ? tag.m_128471_("ShowIcon") : !tag.m_128441_("ShowParticles") || tag.m_128471_("ShowParticles"));
        if (tag.m_128425_("HiddenEffect", 10)) inst.hiddenEffect = m_19560_(tag.m_128469_("HiddenEffect"));
        return inst;
    }

    /**
     * Orders by amplifier, highest first, then by duration; Minecraft compares the ambient flag,
     * infinite duration, duration and effect colour.
     */
    @Override public int compareTo(MobEffectInstance o) { return Integer.compare(o.amplifier, amplifier) != 0 ? Integer.compare(o.amplifier, amplifier) : Integer.compare(duration, o.duration); }
    @Override public boolean equals(Object o) {
        return o instanceof MobEffectInstance m && m.effect == effect && m.duration == duration && m.amplifier == amplifier && m.ambient == ambient;
    }
    @Override public int hashCode() { return java.util.Objects.hash(effect, duration, amplifier, ambient); }
    /**
     * Minecraft also appends the particle and icon flags when they are off.
     */
    @Override public String toString() { return m_19576_() + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: " + (m_267577_() ? "infinite" : duration); }
}
