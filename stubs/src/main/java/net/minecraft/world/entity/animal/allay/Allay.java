// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Allay extends PathfinderMob {
    public Allay(EntityType<? extends Allay> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_218388_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22280_, 0.1).m_22268_(Attributes.f_22279_, 0.1).m_22268_(Attributes.f_22281_, 2).m_22268_(Attributes.f_22277_, 48); }
}
