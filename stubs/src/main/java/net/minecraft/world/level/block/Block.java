// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.function.BiPredicate;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Tag membership comes from the tagMembership hook (set by whoever loads tag data); the item that
 * places a block is the one BlockItem registers in ITEM_BY_BLOCK.
 */
public class Block extends BlockBehaviour implements ItemLike {
    public static final int UPDATE_NEIGHBORS = 1, UPDATE_CLIENTS = 2, UPDATE_ALL = 3;
    public static final Map<Block, Item> ITEM_BY_BLOCK = new IdentityHashMap<>();
    /**
     * Until something replaces this predicate, every tag test answers false; the game reads tag
     * membership from the block's registry holder instead.
     */
    public static BiPredicate<Block, TagKey<Block>> tagMembership = (block, tag) -> false;
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    protected final StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    @Nullable private ResourceLocation id;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
        m_7926_(builder);
        this.f_49792_ = builder.create(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { this.defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public final BlockState defaultBlockState() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
    }
    /**
     * This stub numbers a state the first time it is asked for, counting up from 1, so ids follow
     * call order; the game reads fixed ids from its state registry and gives an unregistered state
     * 0.
     */
    public static synchronized int m_49956_(@Nullable BlockState state) {
        if (state == null) return 0;
        int i = STATE_IDS.indexOf(state);
        if (i < 0) { STATE_IDS.add(state); i = STATE_IDS.size() - 1; }
        return i + 1;
    }

    @Nullable public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }
    public void m_7592_(Level level, BlockPos pos, Explosion explosion) {}
    public float m_7325_() { return f_60439_.explosionResistance; }
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, net.minecraft.world.item.ItemStack stack) {}
    public void onCaughtFire(BlockState state, Level level, BlockPos pos, @Nullable Direction face, @Nullable LivingEntity igniter) {}
    public boolean isAirBlock() { return f_60439_.isAir; }
    public FluidState fluidState() { return FluidState.EMPTY; }

    /**
     * The block's drops where it stood: its loot table (data/<namespace>/loot_tables/blocks/<path>, empty when the data has
     * none) rolled with the block's state, the breaker and the tool, through the global loot modifiers, as item entities.
     */
    public static void dropResources(BlockState state, Level level, BlockPos pos, @Nullable net.minecraft.world.level.block.entity.BlockEntity be,
                                @Nullable net.minecraft.world.entity.Entity breaker, net.minecraft.world.item.ItemStack tool) {
        // Unlike the game, this stub ignores the block entity argument, spawns each stack exactly
        // at the block's centre with no random offset, and drops no experience.
        if (!(level instanceof net.minecraft.server.level.ServerLevel server)) return;
        ResourceLocation id = state.m_60734_().id();
        if (id == null) return;
        net.minecraft.world.level.storage.loot.LootContext context = new net.minecraft.world.level.storage.loot.LootContext(server, server.m_213780_())
                .with(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81461_, state)
                .with(net.minecraft.world.level.storage.loot.parameters.LootContextParams.f_81455_, breaker)
                .with(net.minecraft.world.level.storage.loot.parameters.LootContextParams.TOOL, tool);
        for (net.minecraft.world.item.ItemStack stack : net.minecraft.world.level.storage.loot.LootTable.get(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_())).getRandomItems(context))
            server.m_7967_(new net.minecraft.world.entity.item.ItemEntity(server, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
    }

    @Override public Item m_5456_() { return ITEM_BY_BLOCK.getOrDefault(this, net.minecraft.world.item.Items.f_41852_); }

    @Nullable public ResourceLocation id() { return id != null ? id : ForgeRegistries.BLOCKS.getKey(this); }
    void setId(ResourceLocation id) { this.id = id; }
    public boolean isInTag(TagKey<Block> tag) { return tagMembership.test(this, tag); }

    @Override public String toString() { ResourceLocation key = id(); return "Block{" + (key == null ? getClass().getSimpleName() : key) + "}"; }
}
