// Stand-in for the Wither Storm mod: only what the mod uses.
package nonamecrackers2.witherstormmod.common.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import nonamecrackers2.witherstormmod.common.init.WitherStormModBlocks;
import nonamecrackers2.witherstormmod.common.init.WitherStormModDamageTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModEntityTypes;
import nonamecrackers2.witherstormmod.common.init.WitherStormModParticleTypes;
import nonamecrackers2.witherstormmod.common.util.IFormidibomb;

public class FormidibombEntity extends Entity implements IFormidibomb {
    private LivingEntity owner;
    private BlockState blockState;
    private int fuse = 80;
    private int startFuse = 80;

    public FormidibombEntity(EntityType<? extends FormidibombEntity> type, Level level) {
        super(type, level);
        this.blockState = WitherStormModBlocks.FORMIDIBOMB.get().m_49966_();
    }

    public FormidibombEntity(Level level, double x, double y, double z, LivingEntity owner, IFormidibomb storedBomb, BlockState state) {
        this(WitherStormModEntityTypes.FORMIDIBOMB.get(), level);
        m_6034_(x, y, z);
        this.owner = owner;
        this.blockState = state;
        if (storedBomb != null) {
            this.fuse = storedBomb.getFuseLife();
            this.startFuse = storedBomb.getFuseLife();
        }
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    public void initiateFuse(int fuse) {
        this.fuse = fuse;
        this.startFuse = fuse;
    }

    @Override
    public int getFuseLife() {
        return fuse;
    }

    @Override
    public void setLifeFuse(int fuse) {
        this.fuse = fuse;
    }

    public int getStartFuse() {
        return startFuse;
    }

    public void setStartFuse(int startFuse) {
        this.startFuse = startFuse;
    }

    @Override
    public void tick() {
        super.tick();
        m_9236_().addParticle(WitherStormModParticleTypes.COMMAND_BLOCK.get(), m_20185_(), m_20186_() + 1.0, m_20189_(), 0.0, 0.0, 0.0);
        if (fuse > 0 && --fuse == 0 && !m_9236_().f_46443_) {
            m_146870_();
            explode();
        }
    }

    public void explode() {
        explode(m_9236_(), this, 48, 3, m_20185_(), m_20186_(), m_20189_());
    }

    /**
     * The blast: storms in the radius that can be formidibombed explode; every other living entity within the radius is
     * hurt with the bomb's damage type (player_formidibomb when a player caused it, else formidibomb), more the closer it is.
     */
    public static void explode(Level level, Entity source, int radius, int dropMultiplier, double x, double y, double z) {
        if (!(level instanceof ServerLevel server)) return;
        AABB area = new AABB(x - radius, y - radius, z - radius, x + radius, y + radius, z + radius);
        for (WitherStormEntity storm : server.m_45976_(WitherStormEntity.class, area)) {
            if (storm.canBeFormidibombed(true)) storm.explode();
        }
        Entity cause = source instanceof FormidibombEntity bomb ? bomb.getOwner() : source;
        DamageSource damage = cause instanceof Player
                ? server.m_269111_().m_269079_(WitherStormModDamageTypes.PLAYER_FORMIDIBOMB, source, cause)
                : server.m_269111_().m_269079_(WitherStormModDamageTypes.FORMIDIBOMB, source, cause);
        for (LivingEntity living : server.m_6443_(LivingEntity.class, area, e -> !(e instanceof WitherStormEntity) && e.m_6084_())) {
            double impact = 1.0 - Math.sqrt(living.m_20275_(x, y, z)) / radius;
            if (impact > 0) living.m_6469_(damage, (float) ((impact * impact + impact) / 2.0 * 7.0 * radius + 1.0));
        }
    }

    @Override
    protected void defineSynchedData() {
        super.defineSynchedData();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.m_128405_("Fuse", fuse);
        tag.m_128405_("StartFuse", startFuse);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        fuse = tag.m_128451_("Fuse");
        startFuse = tag.m_128451_("StartFuse");
    }
}
