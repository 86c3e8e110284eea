// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ElderGuardian extends Guardian {
    public ElderGuardian(EntityType<? extends ElderGuardian> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_32471_() { return Guardian.m_32853_().m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 8).m_22268_(Attributes.f_22276_, 80); }
}
