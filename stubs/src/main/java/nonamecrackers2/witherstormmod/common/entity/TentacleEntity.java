// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

public class TentacleEntity extends Monster {
    private boolean dormant = true;
    private boolean canSwing;
    private boolean canStrangle;

    public TentacleEntity(EntityType<? extends TentacleEntity> type, Level level) {
        super(type, level);
    }

    public void setDormant(boolean dormant) {
        this.dormant = dormant;
    }

    public void setCanSwing(boolean canSwing) {
        this.canSwing = canSwing;
    }

    public void setCanStrangle(boolean canStrangle) {
        this.canStrangle = canStrangle;
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128379_("Dormant", dormant);
        tag.m_128379_("CanSwing", canSwing);
        tag.m_128379_("CanStrangle", canStrangle);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        dormant = tag.m_128471_("Dormant");
        canSwing = tag.m_128471_("CanSwing");
        canStrangle = tag.m_128471_("CanStrangle");
    }
}
