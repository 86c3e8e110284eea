// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private final MobEffectCategory category;
    private final int color;
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) { this.category = category; this.color = color; }

    public int getColor() { return color; }
    /**
     * Both tick hooks do nothing here, where Minecraft's base class drives vanilla effects such as
     * regeneration and poison through them.
     */
    public boolean m_6584_(int duration, int amplifier) { return false; }
    public void m_6742_(LivingEntity entity, int amplifier) {}
    public boolean m_8093_() { return false; }
    public String m_19481_() {
        // A missing key gives effect.unknown here, where Minecraft's id helper gives
        // effect.unregistered_sadface.
        if (descriptionId == null) { var k = ForgeRegistries.MOB_EFFECTS.getKey(this); descriptionId = k == null ? "effect.unknown" : "effect." + k.m_135827_() + "." + k.m_135815_(); }
        return descriptionId;
    }
    public net.minecraft.network.chat.Component m_19482_() { return net.minecraft.network.chat.Component.m_237115_(m_19481_()); }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> {
            AttributeInstance inst = map.m_22146_(a);
            if (inst != null) { inst.m_22130_(m); inst.m_22118_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m.m_22218_() * (amplifier + 1), m.m_22217_())); }
        });
    }
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((a, m) -> { AttributeInstance inst = map.m_22146_(a); if (inst != null) inst.m_22130_(m); });
    }
}
