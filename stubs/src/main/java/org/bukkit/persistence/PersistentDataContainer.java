/* Stand-in for the Bukkit API (not the real server): an item's values under namespaced keys. */
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public <Z> void set(NamespacedKey key, PersistentDataType<Z> type, Z value) {
        values.put(key, value);
    }

    public <Z> boolean has(NamespacedKey key, PersistentDataType<Z> type) {
        return type.type().isInstance(values.get(key));
    }

    /**
     * A value stored under another type gives null here, where Bukkit throws
     * IllegalArgumentException.
     */
    public <Z> Z get(NamespacedKey key, PersistentDataType<Z> type) {
        return has(key, type) ? type.type().cast(values.get(key)) : null;
    }

    public void copyFrom(PersistentDataContainer other) {
        values.putAll(other.values);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PersistentDataContainer && values.equals(((PersistentDataContainer) other).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
