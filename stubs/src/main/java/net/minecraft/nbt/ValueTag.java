// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.Objects;

// Numbers and arrays: one class holding the value and its tag id.
final class ValueTag implements Tag {
    final byte id;
    final Object value;

    ValueTag(int id, Object value) { this.id = (byte) id; this.value = value; }

    Number number() { return value instanceof Number n ? n : 0; }

    @Override public byte m_7060_() { return id; }

    @Override public Tag m_6426_() {
        if (value instanceof byte[] a) return new ValueTag(id, a.clone());
        if (value instanceof int[] a) return new ValueTag(id, a.clone());
        if (value instanceof long[] a) return new ValueTag(id, a.clone());
        return this;
    }

    /**
     * Arrays print as [1, 2] and numbers bare, unlike the game's [I;1,2] arrays and suffixed
     * numbers such as 1b or 2.0d.
     */
    @Override public String m_7916_() {
        if (value instanceof byte[] a) return Arrays.toString(a);
        if (value instanceof int[] a) return Arrays.toString(a);
        if (value instanceof long[] a) return Arrays.toString(a);
        return String.valueOf(value);
    }

    @Override public String toString() { return m_7916_(); }

    @Override public boolean equals(Object o) {
        return o instanceof ValueTag t && t.id == id && Objects.deepEquals(t.value, value);
    }

    @Override public int hashCode() { return Arrays.deepHashCode(new Object[] {value}); }

    @Override public void write(DataOutput out) throws IOException {
        if (value instanceof Byte b) out.writeByte(b);
        else if (value instanceof Short s) out.writeShort(s);
        else if (value instanceof Integer i) out.writeInt(i);
        else if (value instanceof Long l) out.writeLong(l);
        else if (value instanceof Float f) out.writeFloat(f);
        else if (value instanceof Double d) out.writeDouble(d);
        else if (value instanceof byte[] a) { out.writeInt(a.length); out.write(a); }
        else if (value instanceof int[] a) { out.writeInt(a.length); for (int v : a) out.writeInt(v); }
        else if (value instanceof long[] a) { out.writeInt(a.length); for (long v : a) out.writeLong(v); }
        else throw new IOException("bad tag value " + value);
    }

    /**
     * Array lengths come straight from the input with no byte budget, which the game charges
     * before allocating.
     */
    static ValueTag read(byte id, DataInput in) throws IOException {
        Object v = switch (id) {
            case TAG_BYTE -> in.readByte();
            case TAG_SHORT -> in.readShort();
            case TAG_INT -> in.readInt();
            case TAG_LONG -> in.readLong();
            case TAG_FLOAT -> in.readFloat();
            case TAG_DOUBLE -> in.readDouble();
            case TAG_BYTE_ARRAY -> { byte[] a = new byte[in.readInt()]; in.readFully(a); yield a; }
            case TAG_INT_ARRAY -> { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); yield a; }
            case TAG_LONG_ARRAY -> { long[] a = new long[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); yield a; }
            default -> throw new IOException("unknown tag id " + id);
        };
        return new ValueTag(id, v);
    }
}
