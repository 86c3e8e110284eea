// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    private static final VoxelShape FULL = new VoxelShape(java.util.List.of(new AABB(0, 0, 0, 1, 1, 1))), EMPTY = new VoxelShape(java.util.List.of());
    protected final Properties f_60439_;
    protected final boolean f_60443_;

    protected BlockBehaviour(Properties properties) {
        this.f_60439_ = properties;
        this.f_60443_ = properties.hasCollision;
    }

    public Properties properties() { return f_60439_; }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return FULL; }
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return f_60443_ ? m_5940_(state, level, pos, ctx) : EMPTY; }
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) { return InteractionResult.PASS; }
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) { m_213897_(state, level, pos, random); }
    public boolean m_6724_(BlockState state) { return f_60439_.isRandomlyTicking; }
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {}
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return true; }
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) { return state; }
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {}
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moved) {}
    public BlockState m_6843_(BlockState state, Rotation rotation) { return state; }
    public BlockState m_6943_(BlockState state, Mirror mirror) { return state; }
    /**
     * Unlike Minecraft's, this ignores the player's dig speed and tool and always divides by 30,
     * as if the right tool were used: hardness 2 gives 1/2/30 = 1/60 per tick, and hardness 0
     * gives 1.
     */
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        float hardness = state.m_60800_(level, pos);
        return hardness < 0.0F ? 0.0F : hardness == 0.0F ? 1.0F : 1.0F / hardness / 30.0F;
    }
    public PushReaction m_5537_(BlockState state) { return f_60439_.pushReaction; }
    public PushReaction getPistonPushReaction(BlockState state) { return m_5537_(state); }

    public static class Properties {
        public float destroyTime, explosionResistance, friction = 0.6F;
        public boolean hasCollision = true, noOcclusion, isRandomlyTicking, requiresCorrectToolForDrops, noLootTable, replaceable, isAir;
        public ToIntFunction<BlockState> lightEmission = s -> 0;
        public SoundType soundType = SoundType.f_56742_;
        public MapColor mapColor = MapColor.f_283808_;
        public PushReaction pushReaction = PushReaction.NORMAL;

        public static Properties m_284310_() { return new Properties(); }
        public static Properties m_60926_(BlockBehaviour from) {
            Properties o = from.f_60439_, p = new Properties();
            p.destroyTime = o.destroyTime; p.explosionResistance = o.explosionResistance; p.hasCollision = o.hasCollision;
            p.noOcclusion = o.noOcclusion; p.isRandomlyTicking = o.isRandomlyTicking; p.requiresCorrectToolForDrops = o.requiresCorrectToolForDrops;
            p.replaceable = o.replaceable; p.lightEmission = o.lightEmission; p.soundType = o.soundType; p.mapColor = o.mapColor;
            p.pushReaction = o.pushReaction; p.isAir = o.isAir; p.friction = o.friction;
            return p;
        }
        public Properties m_60913_(float destroyTime, float resistance) { this.destroyTime = destroyTime; this.explosionResistance = Math.max(0.0F, resistance); return this; }
        public Properties m_60978_(float strength) { return m_60913_(strength, strength); }
        /** How much of its speed a body sliding on the block keeps each tick (0.6 for most blocks). */
        public Properties friction(float friction) { this.friction = friction; return this; }
        public Properties m_60966_() { return m_60978_(0.0F); }
        public Properties m_60918_(SoundType sound) { this.soundType = sound; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.lightEmission = light; return this; }
        public Properties m_60910_() { this.hasCollision = false; this.noOcclusion = true; return this; }
        public Properties m_60955_() { this.noOcclusion = true; return this; }
        public Properties m_60977_() { this.isRandomlyTicking = true; return this; }
        public Properties m_60999_() { this.requiresCorrectToolForDrops = true; return this; }
        public Properties m_222994_() { this.noLootTable = true; return this; }
        public Properties m_284180_(MapColor color) { this.mapColor = color; return this; }
        public Properties m_280170_() { this.replaceable = true; return this; }
        /**
         * Minecraft's air() only marks the block as air; this one also turns off collision and
         * occlusion and makes it replaceable.
         */
        public Properties air() { this.isAir = true; this.hasCollision = false; this.noOcclusion = true; this.replaceable = true; return this; }
    }
}
