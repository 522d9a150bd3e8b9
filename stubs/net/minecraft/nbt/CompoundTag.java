// Stand-in for Minecraft 1.20.1's CompoundTag: only the members the mod calls, working in memory.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    @Override public byte m_7060_() { return 10; }

    private static int typeOf(Object v) {
        if (v instanceof Tag t) return t.m_7060_();
        if (v instanceof Boolean) return 1;
        if (v instanceof Integer) return 3;
        if (v instanceof Long) return 4;
        if (v instanceof String) return 8;
        return 11;
    }

    public Set<String> m_128431_() { return values.keySet(); }
    public boolean m_128441_(String k) { return values.containsKey(k); }
    public boolean m_128425_(String k, int type) { return values.containsKey(k) && typeOf(values.get(k)) == type; }

    /**
     * Gives back the tag just put, where the game gives back the one it replaced or null, and
     * throws on a null tag.
     */
    public Tag m_128365_(String k, Tag t) { values.put(k, t); return t; }
    public void m_128405_(String k, int v) { values.put(k, v); }
    public void m_128356_(String k, long v) { values.put(k, v); }
    public void m_128359_(String k, String v) { values.put(k, v); }
    public void m_128379_(String k, boolean v) { values.put(k, v); }

    public void m_128362_(String k, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        values.put(k, new int[] { (int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo });
    }

    public boolean m_128403_(String k) { return values.get(k) instanceof int[] a && a.length == 4; }

    public UUID m_128342_(String k) {
        int[] a = (int[]) values.get(k);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /**
     * Reads only an int; the game reads any number type under the key.
     */
    public int m_128451_(String k) { return values.get(k) instanceof Integer i ? i : 0; }
    public long m_128454_(String k) { return values.get(k) instanceof Long l ? l : 0L; }
    public String m_128461_(String k) { return values.get(k) instanceof String s ? s : ""; }
    public boolean m_128471_(String k) { return values.get(k) instanceof Boolean b && b; }
    public CompoundTag m_128469_(String k) { return values.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }

    public ListTag m_128437_(String k, int elementType) {
        if (values.get(k) instanceof ListTag l && (l.isEmpty() || l.get(0).m_7060_() == elementType)) return l;
        return new ListTag();
    }
}
