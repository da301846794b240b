/*
 * Wraps a map read-only, forwarding reads, equality and toString to it, and adds
 * getOrImplicitDefault for keys the map lacks.
 */
package unnamed

class ReadOnlyDefaultMap<K, V>(
    override val map: Map<K, V>,
    private val defaultFunction: (K) -> V
) : ReadOnlyMap<K, V> {

    // Falls back to the default function only for keys the map does not contain
    @Suppress("UNCHECKED_CAST")
    override fun getOrImplicitDefault(key: K): V {
        val value = map[key]
        // containsKey is checked only after a null lookup, so a key stored with a null value
        // returns null instead of the default.
        if (value != null || map.containsKey(key)) return value as V
        return defaultFunction(key)
    }

    override val entries: Set<Map.Entry<K, V>> get() = map.entries
    override val keys: Set<K> get() = map.keys
    override fun containsKey(key: K): Boolean = map.containsKey(key)
    override fun containsValue(value: V): Boolean = map.containsValue(value)
    override fun equals(other: Any?): Boolean = map.equals(other)
    /**
     * Unlike getOrImplicitDefault, get still returns null for missing keys.
     */
    override fun get(key: K): V? = map[key]
    override fun hashCode(): Int = map.hashCode()
    override fun isEmpty(): Boolean = map.isEmpty()
    override val size: Int get() = map.size
    override fun toString(): String = map.toString()
    override val values: Collection<V> get() = map.values
}
