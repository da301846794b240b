/*
 * Contract for read-only delegated properties, called on each read with the owner and the property
 * metadata.
 */
package unnamed

interface PropertyDelegate<T, V> {
    fun getValue(thisRef: T, property: KProperty<*>): V
}
