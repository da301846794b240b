/*
 * A property with two receivers that can also be written, either directly or through a
 * three-argument setter function.
 */
package unnamed

import kotlin.jvm.functions.Function3

public interface MutableProperty3<D, E, V> : KProperty3<D, E, V>, MutableProperty<V> {

    public fun set(receiver1: D, receiver2: E, value: V)

    public val setter: Setter<D, E, V>

    public interface Setter<D, E, V> : MutableProperty.Setter<V>, Function3<D, E, V, UnitValue>
}
