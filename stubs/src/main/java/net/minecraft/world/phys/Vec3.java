// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.world.phys;

import net.minecraft.core.Vec3i;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    public static final Vec3 f_82478_ = ZERO;
    public final double x, y, z, f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        this.x = f_82479_ = x;
        this.y = f_82480_ = y;
        this.z = f_82481_ = z;
    }

    public static Vec3 m_82539_(Vec3i p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5); }
    public static Vec3 m_82528_(Vec3i p) { return new Vec3(p.m_123341_(), p.m_123342_(), p.m_123343_()); }
    public static Vec3 m_82512_(Vec3i p) { return new Vec3(p.m_123341_() + 0.5, p.m_123342_(), p.m_123343_() + 0.5); }

    public double m_7096_() { return x; }
    public double m_7098_() { return y; }
    public double m_7094_() { return z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 m_82520_(double dx, double dy, double dz) { return add(dx, dy, dz); }
    public Vec3 m_82549_(Vec3 v) { return add(v.x, v.y, v.z); }
    public Vec3 m_82492_(double dx, double dy, double dz) { return add(-dx, -dy, -dz); }
    public Vec3 m_82546_(Vec3 v) { return add(-v.x, -v.y, -v.z); }
    public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
    public Vec3 m_82542_(double fx, double fy, double fz) { return new Vec3(x * fx, y * fy, z * fz); }
    public double m_82526_(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
    public Vec3 m_82537_(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
    public double m_82556_() { return x * x + y * y + z * z; }
    public double m_82553_() { return Math.sqrt(m_82556_()); }
    public double m_165925_() { return x * x + z * z; }
    public double m_165924_() { return Math.sqrt(m_165925_()); }
    public Vec3 m_82541_() { double l = m_82553_(); return l < 1.0E-4 ? ZERO : new Vec3(x / l, y / l, z / l); }
    public double m_82557_(Vec3 v) { return m_82546_(v).m_82556_(); }
    public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); }
    /**
     * Uses exact Math.cos and Math.sin, where the game uses its table-based sine and cosine, so
     * results may differ slightly.
     */
    public Vec3 m_82524_(float a) {
        double c = Math.cos(a), s = Math.sin(a);
        return new Vec3(x * c + z * s, y, z * c - x * s);
    }

    /**
     * Compares with ==, so 0.0 equals -0.0 and NaN never equals itself; the game compares with
     * Double.compare, where both of these go the other way.
     */
    @Override public boolean equals(Object o) { return o instanceof Vec3 v && v.x == x && v.y == y && v.z == z; }
    @Override public int hashCode() { return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z); }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
