// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.monster.piglin;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Extends Monster directly; Minecraft's Piglin extends AbstractPiglin.
 */
public class Piglin extends Monster {
    public Piglin(EntityType<? extends Piglin> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_34770_() { return Monster.m_33035_().m_22268_(Attributes.f_22276_, 16).m_22268_(Attributes.f_22279_, 0.35).m_22268_(Attributes.f_22281_, 5); }
}
