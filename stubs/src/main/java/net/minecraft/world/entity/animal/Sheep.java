// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Sheep extends Animal implements net.minecraftforge.common.IForgeShearable {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }
    public static AttributeSupplier.Builder m_29873_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 8).m_22268_(Attributes.f_22279_, 0.23); }
    public boolean m_29875_() { return sheared; }
    public void m_29878_(boolean sheared) { this.sheared = sheared; }
    /**
     * Only marks it sheared; Minecraft's shear also plays the shear sound and drops one to three
     * wool.
     */
    public void m_5851_(net.minecraft.sounds.SoundSource source) { m_29878_(true); }
    @Override protected void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { super.addAdditionalSaveData(tag); tag.m_128379_("Sheared", sheared); }
    @Override protected void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) { super.readAdditionalSaveData(tag); sheared = tag.m_128471_("Sheared"); }
}
