// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity causingEntity, directEntity;
    private final Vec3 damageSourcePosition;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity, Vec3 position) {
        this.type = type; this.directEntity = directEntity; this.causingEntity = causingEntity; this.damageSourcePosition = position;
    }
    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) { this(type, directEntity, causingEntity, null); }
    public DamageSource(Holder<DamageType> type, Entity entity) { this(type, entity, entity); }
    public DamageSource(Holder<DamageType> type) { this(type, null, null); }

    public Entity m_7639_() { return causingEntity; }
    public Entity m_7640_() { return directEntity; }
    public Entity getEntity() { return causingEntity; }
    public DamageType m_269415_() { return type.m_203334_(); }
    public String m_19385_() { return m_269415_().m_269580_(); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return type.m_203565_(key); }
    /** The death message: death.attack.<message id> with the victim's name and the attacker's, or ".player" with whoever last hurt the victim. */
    public net.minecraft.network.chat.Component m_6157_(net.minecraft.world.entity.LivingEntity victim) {
        String key = "death.attack." + m_19385_();
        // Minecraft also names the direct entity when there is no causing one, and uses a .item
        // key when the attacker holds a renamed item; this stub does neither.
        if (causingEntity != null) return net.minecraft.network.chat.Component.m_237110_(key, victim.m_5446_(), causingEntity.m_5446_());
        Entity last = victim.m_21188_();
        return last != null ? net.minecraft.network.chat.Component.m_237110_(key + ".player", victim.m_5446_(), last.m_5446_())
                : net.minecraft.network.chat.Component.m_237110_(key, victim.m_5446_());
    }
    @Override public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
