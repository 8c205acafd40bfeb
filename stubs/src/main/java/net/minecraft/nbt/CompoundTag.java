// Stand-in for Minecraft's CompoundTag: a small map of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean contains(String key) { return values.containsKey(key); }

    public void putIntArray(String key, int[] v) { values.put(key, v); }
    public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }
}
