// Stand-in for Minecraft's CompoundTag: named values, nested compounds and int arrays, deep-copied by copy().
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void remove(String key) {
        values.remove(key);
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putLong(String key, long value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putIntArray(String key, int[] value) {
        // Unlike Minecraft's IntArrayTag, which keeps and hands back the caller's array, this stub
        // clones the array on put and on get.
        values.put(key, value.clone());
    }

    /** A missing compound reads as a new empty one that is not stored. */
    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public boolean getBoolean(String key) {
        // Only a stored boolean reads true here, while Minecraft reads any nonzero number as true.
        return Boolean.TRUE.equals(values.get(key));
    }

    public int getInt(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public long getLong(String key) {
        return values.get(key) instanceof Number number ? number.longValue() : 0L;
    }

    public String getString(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public int[] getIntArray(String key) {
        return values.get(key) instanceof int[] array ? array.clone() : new int[0];
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.values.put(key, value instanceof CompoundTag tag ? tag.copy()
                : value instanceof int[] array ? array.clone() : value));
        return copy;
    }

    @Override
    public String toString() {
        return values.entrySet().stream().map(entry -> entry.getKey() + ":" + (entry.getValue() instanceof int[] array
                ? Arrays.toString(array) : entry.getValue())).collect(Collectors.joining(",", "{", "}"));
    }
}
