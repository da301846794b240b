/*
 * Adds a setter, typed as accessor and CallableFunction<UnitValue>, to Property.
 */
package unnamed

public interface MutableProperty<V> : Property<V> {
    public val setter: Setter<V>
    public interface Setter<V> : Property.Accessor<V>, CallableFunction<UnitValue>
}
