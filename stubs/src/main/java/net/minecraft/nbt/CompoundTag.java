// Stand-in for Minecraft 1.20.1: only what the mod uses.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    /**
     * Insertion order is kept, so keys, text and written bytes follow put order; the game's
     * compound uses a hash map with no such order.
     */
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Override public byte m_7060_() { return TAG_COMPOUND; }

    @Override public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override public String m_7916_() { return toString(); }

    /**
     * Keys are never quoted here and numbers print without their type suffixes, so this text can
     * differ from the game's.
     */
    @Override public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override public int hashCode() { return tags.hashCode(); }

    public Set<String> m_128431_() { return tags.keySet(); }

    public boolean m_128456_() { return tags.isEmpty(); }

    public Tag m_128365_(String key, Tag tag) { return tags.put(key, tag); }

    public Tag put(String key, Tag tag) { return m_128365_(key, tag); }

    public Tag m_128423_(String key) { return tags.get(key); }

    public Tag get(String key) { return m_128423_(key); }

    public byte m_128435_(String key) { Tag t = tags.get(key); return t == null ? 0 : t.m_7060_(); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public boolean m_128425_(String key, int type) {
        int id = m_128435_(key);
        return id == type || (type == TAG_ANY_NUMERIC && id >= TAG_BYTE && id <= TAG_DOUBLE);
    }

    public void m_128473_(String key) { tags.remove(key); }

    public void remove(String key) { m_128473_(key); }

    public void m_128344_(String key, byte v) { tags.put(key, new ValueTag(TAG_BYTE, v)); }

    public void m_128376_(String key, short v) { tags.put(key, new ValueTag(TAG_SHORT, v)); }

    public void m_128405_(String key, int v) { tags.put(key, new ValueTag(TAG_INT, v)); }

    public void putInt(String key, int v) { m_128405_(key, v); }

    public void m_128356_(String key, long v) { tags.put(key, new ValueTag(TAG_LONG, v)); }

    public void m_128350_(String key, float v) { tags.put(key, new ValueTag(TAG_FLOAT, v)); }

    public void m_128347_(String key, double v) { tags.put(key, new ValueTag(TAG_DOUBLE, v)); }

    public void putDouble(String key, double v) { m_128347_(key, v); }

    public void m_128379_(String key, boolean v) { m_128344_(key, (byte) (v ? 1 : 0)); }

    public void m_128359_(String key, String v) { tags.put(key, StringTag.m_129297_(v)); }

    public void putString(String key, String v) { m_128359_(key, v); }

    public void m_128385_(String key, int[] v) { tags.put(key, new ValueTag(TAG_INT_ARRAY, v)); }

    public void m_128362_(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean m_128403_(String key) {
        return tags.get(key) instanceof ValueTag v && v.value instanceof int[] a && a.length == 4;
    }

    public UUID m_128342_(String key) {
        int[] a = m_128465_(key);
        if (a.length != 4) throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + a.length);
        return new UUID((long) a[0] << 32 | (a[1] & 0xFFFFFFFFL), (long) a[2] << 32 | (a[3] & 0xFFFFFFFFL));
    }

    /**
     * Numbers narrow with Number's conversions, so a stored double of -1.5 read as an int gives
     * -1; the game floors float and double tags, giving -2.
     */
    private Number num(String key) { return tags.get(key) instanceof ValueTag v ? v.number() : 0; }

    public byte m_128445_(String key) { return num(key).byteValue(); }

    public short m_128448_(String key) { return num(key).shortValue(); }

    public int m_128451_(String key) { return num(key).intValue(); }

    public int getInt(String key) { return m_128451_(key); }

    public long m_128454_(String key) { return num(key).longValue(); }

    public float m_128457_(String key) { return num(key).floatValue(); }

    public double m_128459_(String key) { return num(key).doubleValue(); }

    public double getDouble(String key) { return m_128459_(key); }

    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    public String getString(String key) { return m_128461_(key); }

    public int[] m_128465_(String key) { return tags.get(key) instanceof ValueTag v && v.value instanceof int[] a ? a : new int[0]; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public CompoundTag getCompound(String key) { return m_128469_(key); }

    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    @Override public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(TAG_END);
    }

    /**
     * No depth or size limit is applied, unlike the game's reader, which stops past depth 512.
     */
    static CompoundTag readCompound(DataInput in) throws IOException {
        CompoundTag c = new CompoundTag();
        for (byte id; (id = in.readByte()) != TAG_END; ) {
            String key = in.readUTF();
            c.tags.put(key, Tag.read(id, in));
        }
        return c;
    }
}
