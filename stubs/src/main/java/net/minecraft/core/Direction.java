// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, Axis.Y, 0, -1, 0),
    UP(1, 0, Axis.Y, 0, 1, 0),
    NORTH(2, 3, Axis.Z, 0, 0, -1),
    SOUTH(3, 2, Axis.Z, 0, 0, 1),
    WEST(4, 5, Axis.X, -1, 0, 0),
    EAST(5, 4, Axis.X, 1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    private final int data3d;
    private final int opposite;
    private final Axis axis;
    private final Vec3i normal;

    Direction(int data3d, int opposite, Axis axis, int x, int y, int z) {
        this.data3d = data3d;
        this.opposite = opposite;
        this.axis = axis;
        this.normal = new Vec3i(x, y, z);
    }

    public int m_122411_() { return data3d; }

    public Direction m_122424_() { return values()[opposite]; }

    public Direction getOpposite() { return m_122424_(); }

    public Axis m_122434_() { return axis; }

    public Vec3i m_122436_() { return normal; }

    public int m_122429_() { return normal.m_123341_(); }

    public int m_122430_() { return normal.m_123342_(); }

    public int m_122431_() { return normal.m_123343_(); }

    public Direction m_122427_() {
        return switch (this) { case NORTH -> EAST; case EAST -> SOUTH; case SOUTH -> WEST; case WEST -> NORTH; default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this); };
    }

    public Direction m_122428_() {
        return switch (this) { case NORTH -> WEST; case WEST -> SOUTH; case SOUTH -> EAST; case EAST -> NORTH; default -> throw new IllegalStateException("Unable to get CCW facing of " + this); };
    }

    public String m_122433_() { return name().toLowerCase(Locale.ROOT); }

    @Override public String m_7912_() { return m_122433_(); }

    public static Direction m_122376_(int i) { return values()[Math.abs(i % 6)]; }

    public static Direction m_122407_(int i) { return BY_2D[Math.abs(i % 4)]; }

    public static Direction m_122364_(double yaw) { return m_122407_((int) Math.floor(yaw / 90.0 + 0.5) & 3); }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X, Y, Z;

        public String m_122477_() { return name().toLowerCase(Locale.ROOT); }

        @Override public String m_7912_() { return m_122477_(); }

        @Override public boolean test(Direction d) { return d != null && d.m_122434_() == this; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST), VERTICAL(UP, DOWN);

        private final List<Direction> faces;

        Plane(Direction... faces) { this.faces = Arrays.asList(faces); }

        @Override public Iterator<Direction> iterator() { return faces.iterator(); }

        @Override public boolean test(Direction d) { return d != null && faces.contains(d); }
    }
}
