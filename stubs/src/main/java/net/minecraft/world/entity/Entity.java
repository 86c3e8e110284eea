// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

/**
 * Keeps position, rotation, motion, box, tags, names, passengers and save data as plain fields,
 * where vanilla keeps flags such as silent, invisible and the custom name in synched data; tick
 * only records the last position and rotation, counts ticks, lowers the portal cooldown and runs
 * m_20101_.
 */
public abstract class Entity extends net.minecraftforge.common.capabilities.CapabilityProvider<Entity> {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private Level level;
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement;
    private AABB bb;
    private boolean removed, invulnerable, glowing, noGravity, onGround, silent, invisible, sprinting;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;
    private int remainingFireTicks, portalCooldown;
    protected BlockPos f_19819_;
    private Entity vehicle;
    private final java.util.List<Entity> passengers = new java.util.ArrayList<>();
    private Pose pose = Pose.STANDING;
    private Component customName;
    private boolean customNameVisible;
    protected final SynchedEntityData entityData;
    protected final RandomSource random = RandomSource.m_216327_();
    public double f_19854_, f_19855_, f_19856_;
    public float f_19859_, f_19860_;
    public float f_19789_, fallDistance;
    public int f_19797_;
    public boolean f_19812_, f_19864_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.entityData = new SynchedEntityData(this);
        this.m_8097_();
    }

    // Official names carry the behaviour (the mixins inject there); the SRG names delegate to them.
    protected void m_8097_() { defineSynchedData(); }
    protected void defineSynchedData() {}
    protected void m_7378_(CompoundTag tag) { readAdditionalSaveData(tag); }
    protected void readAdditionalSaveData(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) { addAdditionalSaveData(tag); }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    public void m_8119_() { tick(); }
    /**
     * Vanilla runs the block-inside check from its move step, so only moving entities reach it
     * there; this stub runs it on every tick and does none of vanilla's fire, water or portal
     * handling.
     */
    public void tick() { f_19854_ = x; f_19855_ = y; f_19856_ = z; f_19859_ = yRot; f_19860_ = xRot; f_19797_++; if (portalCooldown > 0) portalCooldown--; m_20101_(); }
    /** Each block the entity's box is inside of gets its entityInside. */
    protected void m_20101_() {
        if (level == null || m_213877_()) return;
        AABB box = m_20191_();
        BlockPos from = BlockPos.m_274561_(box.f_82288_ + 1.0E-7, box.f_82289_ + 1.0E-7, box.f_82290_ + 1.0E-7);
        BlockPos to = BlockPos.m_274561_(box.f_82291_ - 1.0E-7, box.f_82292_ - 1.0E-7, box.f_82293_ - 1.0E-7);
        for (int bx = from.m_123341_(); bx <= to.m_123341_(); bx++)
            for (int by = from.m_123342_(); by <= to.m_123342_(); by++)
                for (int bz = from.m_123343_(); bz <= to.m_123343_(); bz++) {
                    BlockPos at = new BlockPos(bx, by, bz);
                    net.minecraft.world.level.block.state.BlockState state = level.m_8055_(at);
                    if (!state.m_60795_()) state.m_60734_().m_7892_(state, level, at, this);
                    if (m_213877_()) return;
                }
    }
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {}

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public Level level() { return level; }
    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public UUID getUUID() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public SynchedEntityData m_20088_() { return entityData; }
    public RandomSource m_217043_() { return random; }
    public CompoundTag getPersistentData() { return persistentData == null ? persistentData = new CompoundTag() : persistentData; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public double m_20188_() { return y + m_20192_(); }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public Vec3 position() { return m_20182_(); }
    public BlockPos m_20183_() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public Vec3 m_20318_(float partial) { return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial, f_19856_ + (z - f_19856_) * partial); }
    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }
    public Vec3 m_20299_(float partial) { Vec3 p = m_20318_(partial); return new Vec3(p.f_82479_, p.f_82480_ + m_20192_(), p.f_82481_); }
    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; this.bb = null; }
    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }
    public void m_7678_(double x, double y, double z, float yRot, float xRot) { f_19854_ = x; f_19855_ = y; f_19856_ = z; m_6034_(x, y, z); m_146922_(yRot); m_146926_(xRot); }
    public void moveTo(double x, double y, double z, float yRot, float xRot) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6027_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); }
    public void m_6021_(double x, double y, double z) { m_7678_(x, y, z, yRot, xRot); f_19789_ = 0.0F; }
    public void m_20035_(BlockPos pos, float yRot, float xRot) { m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, xRot); }

    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public float m_6080_() { return 0; }
    public net.minecraft.core.Direction m_6350_() { return net.minecraft.core.Direction.m_122364_(yRot); }
    public void m_5616_(float yHeadRot) {}
    public Vec3 m_20154_() { return m_20252_(1.0F); }
    /**
     * partial is ignored here: vanilla interpolates pitch and yaw from the previous tick's values
     * when partial is below 1, this stub always uses the current ones.
     */
    public Vec3 getViewVector(float partial) { return m_20252_(partial); }
    public Vec3 m_20252_(float partial) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /**
     * Plain movement: the box moves by the delta along y, x, z up to the faces of blocks with a collision shape; a block
     * against the box on the side of down (below when negative, above when positive, none when 0) is the ground. Answers
     * the distance moved.
     */
    protected Vec3 moveAgainstBlocks(Vec3 v, double down) {
        AABB box = m_20191_();
        double dy = collide(box, v.f_82480_, 1);
        box = new AABB(box.f_82288_, box.f_82289_ + dy, box.f_82290_, box.f_82291_, box.f_82292_ + dy, box.f_82293_);
        // x always moves before z here; vanilla moves first the horizontal axis with the larger
        // delta.
        double dx = collide(box, v.f_82479_, 0);
        box = new AABB(box.f_82288_ + dx, box.f_82289_, box.f_82290_, box.f_82291_ + dx, box.f_82292_, box.f_82293_);
        double dz = collide(box, v.f_82481_, 2);
        box = new AABB(box.f_82288_, box.f_82289_, box.f_82290_ + dz, box.f_82291_, box.f_82292_, box.f_82293_ + dz);
        m_6034_(x + dx, y + dy, z + dz);
        setOnGround(down != 0.0 && collide(box, down, 1) != down);
        return new Vec3(dx, dy, dz);
    }
    /**
     * Falling as an item or orb falls: the box moves by pulled (its delta v with gravity added) against blocks, the side
     * gravity pulls toward is its ground, and air drag (0.98) and on the ground the friction of the block that
     * getBlockPosBelowThatAffectsMyMovement names slow it.
     */
    protected void fall(Vec3 v, Vec3 pulled) {
        Vec3 moved = moveAgainstBlocks(pulled, Math.signum(pulled.f_82480_ - v.f_82480_) * 0.001);
        double f = m_20096_() ? level.m_8055_(getBlockPosBelowThatAffectsMyMovement()).m_60734_().properties().friction * 0.98 : 0.98;
        m_20334_(moved.f_82479_ == pulled.f_82479_ ? pulled.f_82479_ * f : 0.0, moved.f_82480_ == pulled.f_82480_ ? pulled.f_82480_ * 0.98 : 0.0,
                moved.f_82481_ == pulled.f_82481_ ? pulled.f_82481_ * f : 0.0);
    }
    /** The block under the body whose friction slows it. */
    protected BlockPos getBlockPosBelowThatAffectsMyMovement() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y - 0.5), (int) Math.floor(z)); }
    /** How far the box can move by d along one axis (0 x, 1 y, 2 z) before a block with a collision shape stops it. */
    private double collide(AABB box, double d, int axis) {
        if (d == 0.0) return 0.0;
        double[] min = {box.f_82288_, box.f_82289_, box.f_82290_}, max = {box.f_82291_, box.f_82292_, box.f_82293_};
        double face = d < 0.0 ? min[axis] : max[axis];
        if (d < 0.0) min[axis] += d; else max[axis] += d;
        double allowed = d;
        for (int x = (int) Math.floor(min[0]); x < max[0]; x++)
            for (int y = (int) Math.floor(min[1]); y < max[1]; y++)
                for (int z = (int) Math.floor(min[2]); z < max[2]; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Any block whose collision shape is not empty stops the box at its whole
                    // cell, so a slab or fence counts as a full cube here, unlike vanilla, which
                    // collides with the real shapes and also steps up ledges.
                    if (level.m_8055_(pos).m_60812_(level, pos).m_83281_()) continue;
                    int c = axis == 0 ? x : axis == 1 ? y : z;
                    // A block the box already overlaps along this axis does not stop it.
                    if (d < 0.0 && c + 1 <= face + 1.0E-7) allowed = Math.max(allowed, c + 1 - face);
                    else if (d > 0.0 && c >= face - 1.0E-7) allowed = Math.min(allowed, c - face);
                }
        return Math.abs(allowed) < 1.0E-7 ? 0.0 : allowed;
    }

    public Vec3 m_20184_() { return deltaMovement == null ? deltaMovement = new Vec3(0, 0, 0) : deltaMovement; }
    public void m_20256_(Vec3 motion) { deltaMovement = motion; }
    public void setDeltaMovement(Vec3 motion) { m_20256_(motion); }
    public void m_20334_(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }
    public void setDeltaMovement(double x, double y, double z) { m_20334_(x, y, z); }
    public void m_5997_(double x, double y, double z) { Vec3 v = m_20184_(); m_20334_(v.f_82479_ + x, v.f_82480_ + y, v.f_82481_ + z); f_19812_ = true; }

    public EntityDimensions m_6972_(Pose pose) { return getDimensions(pose); }
    public EntityDimensions getDimensions(Pose pose) { return type == null ? EntityDimensions.m_20395_(0.6F, 1.8F) : type.m_20680_(); }
    public float m_20205_() { return m_6972_(pose).f_20377_; }
    public float m_20206_() { return m_6972_(pose).f_20378_; }
    public float m_20192_() { return m_20206_() * 0.85F; }
    public void m_6210_() { bb = null; }
    public AABB m_20191_() {
        if (bb == null) { float w = m_20205_() / 2; bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w); }
        return bb;
    }
    public void m_20011_(AABB box) { bb = box; }
    public Pose getPose() { return pose; }
    public boolean m_217003_(Pose pose) { return this.pose == pose; }

    public double m_20275_(double x, double y, double z) { double a = this.x - x, b = this.y - y, c = this.z - z; return a * a + b * b + c * c; }
    public double m_20238_(Vec3 v) { return m_20275_(v.f_82479_, v.f_82480_, v.f_82481_); }
    public double m_20280_(Entity e) { return m_20275_(e.x, e.y, e.z); }
    public float m_20270_(Entity e) { return (float) Math.sqrt(m_20280_(e)); }

    public boolean m_213877_() { return removed; }
    public boolean isRemoved() { return removed; }
    public boolean m_6084_() { return !removed; }
    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }
    public void discard() { m_146870_(); }
    /** Removed, it leaves the players who see it (all the server's here), as the game's tracking does. */
    public void m_142687_(RemovalReason reason) {
        removed = true;
        if (level instanceof net.minecraft.server.level.ServerLevel server)
            for (net.minecraft.server.level.ServerPlayer player : server.m_7654_().m_6846_().m_11314_()) stopSeenByPlayer(player);
    }
    public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {}
    public void m_6074_() { m_142687_(RemovalReason.KILLED); }
    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    public Set<String> m_19880_() { return tags; }
    public boolean m_20049_(String tag) { return tags.size() < 1024 && tags.add(tag); }
    public boolean m_20137_(String tag) { return tags.remove(tag); }

    public boolean m_20068_() { return noGravity; }
    public void m_20242_(boolean v) { noGravity = v; }
    public boolean m_20096_() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }
    public boolean m_20067_() { return silent; }
    public boolean m_20145_() { return invisible; }
    public boolean m_20142_() { return sprinting; }
    public void m_6858_(boolean v) { sprinting = v; }
    /**
     * Always false here, whereas vanilla tracks whether the entity is in water.
     */
    public boolean m_20069_() { return false; }
    public boolean m_6147_() { return false; }
    public float m_6143_() { return 0.0F; }
    public boolean m_6087_() { return false; }
    /**
     * Vanilla also lets damage from a creative-mode player hurt an invulnerable entity; this stub
     * has no such case.
     */
    public boolean m_6673_(net.minecraft.world.damagesource.DamageSource source) { return removed || invulnerable && !source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_286979_); }
    public boolean m_5825_() { return type != null && type.m_20672_(); }
    public boolean m_5833_() { return false; }
    public boolean m_6072_() { return true; }
    public boolean m_142038_() { return isCurrentlyGlowing(); }
    public boolean isCurrentlyGlowing() { return glowing; }
    /**
     * Vanilla shortens the time for a living entity by its fire protection; this stub takes the
     * seconds as given.
     */
    public void m_20254_(int seconds) { remainingFireTicks = Math.max(remainingFireTicks, seconds * 20); }
    /** Struck by lightning: set on fire for 8 seconds and hurt by 5. */
    public void m_8038_(net.minecraft.server.level.ServerLevel level, LightningBolt bolt) { m_20254_(8); m_6469_(m_269291_().m_269548_(), 5.0F); }

    public Entity m_20202_() { return vehicle; }
    public boolean m_20159_() { return vehicle != null; }
    public boolean m_20160_() { return !passengers.isEmpty(); }
    public void m_8127_() { if (vehicle != null) { vehicle.passengers.remove(this); vehicle = null; } }
    public void m_20153_() { for (Entity p : new java.util.ArrayList<>(passengers)) p.m_8127_(); }

    public int getPortalCooldown() { return portalCooldown; }
    public void setPortalCooldown() { portalCooldown = 300; }
    public void setPortalCooldown(int t) { portalCooldown = t; }
    public boolean isOnPortalCooldown() { return portalCooldown > 0; }
    public int getPortalWaitTime() { return 0; }
    /**
     * Vanilla also flags the entity as inside a portal so that its portal timer runs; this stub
     * only records the entrance position.
     */
    public void m_20221_(BlockPos pos) { if (isOnPortalCooldown()) setPortalCooldown(); else f_19819_ = pos.m_7949_(); }
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        if (removed || !(level instanceof ServerLevel from)) return null;
        // Unlike vanilla, which creates a new entity of the same type in the destination, copies
        // this one into it and removes this one, the same object moves here.
        return teleporter.placeEntity(this, from, dest, yRot, portal -> { m_20153_(); m_8127_(); moveToLevel(dest); return this; });
    }
    /** Moves this entity (same object) from its level's entity list into the other level's. */
    protected void moveToLevel(Level dest) {
        if (dest == level) return;
        level.removeEntity(this);
        level = dest;
        dest.addFreshEntity(this);
    }

    public MinecraftServer m_20194_() { return level == null ? null : level.m_7654_(); }
    public CommandSourceStack m_20203_() { return CommandSourceStack.of(this); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public Component m_7755_() { return Component.m_237115_(type == null ? "entity.unknown" : type.m_20675_()); }
    public Component m_5446_() { Component c = customName; return c != null ? c : m_7755_(); }
    public Component m_7770_() { return customName; }
    public boolean m_8077_() { return customName != null; }
    public void m_6593_(Component name) { customName = name; }
    public void m_20340_(boolean v) { customNameVisible = v; }
    public void m_213846_(Component message) {}
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) { return hurt(source, amount); }
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) { return false; }
    /** Forge: an entity made of parts (hit boxes that are not in the level's entity list). */
    public boolean isMultipartEntity() { return false; }
    public net.minecraftforge.entity.PartEntity<?>[] getParts() { return null; }

    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) { return net.minecraft.world.InteractionResult.PASS; }
    public ItemEntity m_19998_(ItemLike item) { return m_19983_(new ItemStack(item)); }
    public ItemEntity m_19983_(ItemStack stack) { return m_5552_(stack, 0.0F); }
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        // Vanilla gives the new item its default pickup delay and hands it to Forge's drop capture
        // when that is active; neither happens here.
        if (stack.m_41619_() || level.f_46443_) return null;
        ItemEntity e = new ItemEntity(level, x, y + yOffset, z, stack);
        level.m_7967_(e);
        return e;
    }

    public CompoundTag m_20240_(CompoundTag tag) {
        // Keys differ from vanilla, which saves position in a Pos list and rotation in a Rotation
        // list and also writes Motion, fire, air, fall distance and on-ground state.
        tag.m_128347_("X", x); tag.m_128347_("Y", y); tag.m_128347_("Z", z);
        tag.m_128350_("YRot", yRot); tag.m_128350_("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("NoGravity", noGravity);
        tag.m_128405_("PortalCooldown", portalCooldown);
        if (customName != null) tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (!tags.isEmpty()) { ListTag l = new ListTag(); for (String t : tags) l.add(StringTag.m_129297_(t)); tag.m_128365_("Tags", l); }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        yRot = tag.m_128457_("YRot"); xRot = tag.m_128457_("XRot");
        if (tag.m_128403_("UUID")) uuid = tag.m_128342_("UUID");
        noGravity = tag.m_128471_("NoGravity");
        ListTag motion = tag.m_128437_("Motion", 6);
        if (motion.size() == 3) m_20334_(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        portalCooldown = tag.m_128451_("PortalCooldown");
        customName = tag.m_128425_("CustomName", 8) ? Component.Serializer.m_130701_(tag.m_128461_("CustomName")) : null;
        customNameVisible = tag.m_128471_("CustomNameVisible");
        tags.clear();
        ListTag l = tag.m_128437_("Tags", 8);
        for (int i = 0; i < l.size(); i++) tags.add(l.m_128778_(i));
        if (tag.m_128441_("ForgeData")) persistentData = tag.m_128469_("ForgeData");
        m_7378_(tag);
    }
}
