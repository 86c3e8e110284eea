// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<Block, BlockState> definition;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<Block, BlockState> definition) {
        this.owner = owner; this.values = values; this.definition = definition;
    }

    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block block) { return owner == block; }
    public boolean is(Block block) { return owner == block; }
    public boolean m_204336_(TagKey<Block> tag) { return is(tag); }
    public boolean is(TagKey<Block> tag) { return owner.isInTag(tag); }
    public boolean m_60795_() { return owner.isAirBlock(); }
    public boolean isAir() { return m_60795_(); }
    public boolean m_155947_() { return owner instanceof EntityBlock; }
    /**
     * Minecraft derives this from the block's shape and exempts cobweb and bamboo saplings; this
     * stub checks only the collision and occlusion flags.
     */
    public boolean m_280296_() { return !m_60795_() && owner.properties().hasCollision && !owner.properties().noOcclusion; }
    public boolean m_60815_() { return owner.properties().hasCollision && !owner.properties().noOcclusion && !m_60795_(); }
    public boolean m_247087_() { return owner.properties().replaceable || m_60795_(); }
    public FluidState m_60819_() {
        if (values.get(BlockStateProperties.f_61362_) == Boolean.TRUE) return FluidState.WATER;
        return owner.fluidState();
    }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().destroyTime; }
    public int m_60791_() { return owner.properties().lightEmission.applyAsInt(this); }
    public float m_60625_(net.minecraft.world.entity.player.Player player, BlockGetter level, BlockPos pos) { return owner.m_5880_(this, player, level, pos); }
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return owner.m_5939_(this, level, pos, CollisionContext.m_82749_()); }
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return m_60812_(level, pos); }
    /**
     * The face is ignored: unlike Minecraft, which tests the shape on that side, any colliding,
     * occluding block with a non-empty collision shape counts as sturdy on every side.
     */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) { return owner.properties().hasCollision && !m_60812_(level, pos).m_83281_() && m_60815_(); }
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction face) { return m_60783_(level, pos, face); }
    public BlockState m_60717_(Rotation rotation) { return owner.m_6843_(this, rotation); }

    public Collection<Property<?>> m_61147_() { return definition.m_61092_(); }
    public <T extends Comparable<T>> boolean m_61138_(Property<T> property) { return values.containsKey(property); }
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.m_61709_().cast(v);
    }
    public <T extends Comparable<T>> T getValue(Property<T> property) { return m_61143_(property); }
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (old.equals(value)) return this;
        if (!property.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return definition.with(next);
    }
    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) { return m_61124_(property, value); }

    @Override public String toString() {
        String props = values.isEmpty() ? "" : values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue())).collect(Collectors.joining(",", "[", "]"));
        return owner + props;
    }
    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) { return p.m_6940_((T) v); }
}
