// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);
    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }

    public int m_123342_() { return y; }

    public int m_123343_() { return z; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getZ() { return z; }

    protected Vec3i m_142451_(int x) { this.x = x; return this; }

    protected Vec3i m_142448_(int y) { this.y = y; return this; }

    protected Vec3i m_142443_(int z) { this.z = z; return this; }

    public Vec3i m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new Vec3i(x + dx, y + dy, z + dz); }

    public Vec3i m_121955_(Vec3i o) { return m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()); }

    public Vec3i m_121996_(Vec3i o) { return m_7918_(-o.m_123341_(), -o.m_123342_(), -o.m_123343_()); }

    public Vec3i m_5484_(Direction d, int n) { return n == 0 ? this : m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }

    public Vec3i m_121945_(Direction d) { return m_5484_(d, 1); }

    public Vec3i m_7494_() { return m_6630_(1); }

    public Vec3i m_6630_(int n) { return m_5484_(Direction.UP, n); }

    public Vec3i m_7495_() { return m_6625_(1); }

    public Vec3i m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    public double m_123331_(Vec3i o) { return m_203193_(o.m_123341_(), o.m_123342_(), o.m_123343_()); }

    public double m_203193_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof Vec3i v && v.m_123341_() == x && v.m_123342_() == y && v.m_123343_() == z;
    }

    @Override public int hashCode() { return (y + z * 31) * 31 + x; }

    @Override public int compareTo(Vec3i o) {
        if (y != o.m_123342_()) return y - o.m_123342_();
        return z == o.m_123343_() ? x - o.m_123341_() : z - o.m_123343_();
    }

    @Override public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
