/* Stand-in for the Bukkit API (not the real server): the type of a persistent value. */
package org.bukkit.persistence;

public record PersistentDataType<Z>(Class<Z> type) {
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
}
