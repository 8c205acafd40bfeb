// Stand-in for Minecraft's CompoundTag: a small map of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }
    public void putInt(String key, int v) { values.put(key, v); }
    public int getInt(String key) { return values.get(key) instanceof Integer i ? i : 0; }
    public void putString(String key, String v) { values.put(key, v); }
    public String getString(String key) { return values.get(key) instanceof String s ? s : ""; }

    public void putIntArray(String key, int[] v) { values.put(key, v); }
    public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }

    public Tag put(String key, Tag tag) {
        values.put(key, tag);
        return tag;
    }

    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }
}
