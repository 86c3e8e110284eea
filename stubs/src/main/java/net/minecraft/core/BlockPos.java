// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);
    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;

    public BlockPos(int x, int y, int z) { super(x, y, z); }

    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }

    public static BlockPos m_274446_(Vec3 v) { return m_274561_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public static long m_121882_(int x, int y, int z) {
        return ((long) x & XZ_MASK) << (XZ_BITS + Y_BITS) | ((long) z & XZ_MASK) << Y_BITS | ((long) y & Y_MASK);
    }

    public long m_121878_() { return m_121882_(m_123341_(), m_123342_(), m_123343_()); }

    public long asLong() { return m_121878_(); }

    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        return new BlockPos(x, y, z);
    }

    @Override public BlockPos m_7918_(int dx, int dy, int dz) {
        // A zero offset returns this object, which for a MutableBlockPos is the mutable itself,
        // while the game's mutable override returns an immutable copy.
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    @Override public BlockPos m_121955_(Vec3i o) { return m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()); }

    @Override public BlockPos m_121996_(Vec3i o) { return m_7918_(-o.m_123341_(), -o.m_123342_(), -o.m_123343_()); }

    @Override public BlockPos m_5484_(Direction d, int n) { return n == 0 ? this : m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }

    public BlockPos relative(Direction d, int n) { return m_5484_(d, n); }

    @Override public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }

    public BlockPos relative(Direction d) { return m_121945_(d); }

    @Override public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }

    public BlockPos above() { return m_7494_(); }

    @Override public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }

    public BlockPos above(int n) { return m_6630_(n); }

    @Override public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }

    public BlockPos below() { return m_7495_(); }

    @Override public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    public BlockPos below(int n) { return m_6625_(n); }

    public BlockPos m_122024_() { return m_121945_(Direction.WEST); }

    public BlockPos m_122029_() { return m_121945_(Direction.EAST); }

    public BlockPos m_7949_() { return this; }

    public BlockPos immutable() { return m_7949_(); }

    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int x0 = Math.min(a.m_123341_(), b.m_123341_()), y0 = Math.min(a.m_123342_(), b.m_123342_()), z0 = Math.min(a.m_123343_(), b.m_123343_());
        int x1 = Math.max(a.m_123341_(), b.m_123341_()), y1 = Math.max(a.m_123342_(), b.m_123342_()), z1 = Math.max(a.m_123343_(), b.m_123343_());
        List<BlockPos> all = new ArrayList<>();
        // Positions come out with x changing fastest, then z, then y, each a new BlockPos in a
        // full list, while the game walks x, then y, then z and hands back one reused mutable
        // position.
        for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) for (int x = x0; x <= x1; x++) all.add(new BlockPos(x, y, z));
        return all;
    }

    public static java.util.stream.Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        return ((List<BlockPos>) m_121940_(a, b)).stream();
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }

        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        public MutableBlockPos(double x, double y, double z) { this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            m_142451_(x);
            m_142448_(y);
            m_142443_(z);
            return this;
        }

        @Override public MutableBlockPos m_142451_(int x) { super.m_142451_(x); return this; }

        @Override public MutableBlockPos m_142448_(int y) { super.m_142448_(y); return this; }

        @Override public MutableBlockPos m_142443_(int z) { super.m_142443_(z); return this; }

        @Override public BlockPos m_7949_() { return new BlockPos(m_123341_(), m_123342_(), m_123343_()); }
    }
}
