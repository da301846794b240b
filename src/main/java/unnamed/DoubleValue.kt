/*
 * Wraps a Double whose type is the module's built-in double type.
 */
package unnamed

class DoubleValue(value: Double) : ValueHolder<Double>(value) {
    override fun transform(module: ModuleDescriptor): KotlinType = module.builtIns.doubleType

    override fun toString(): String = "$value.toDouble()"
}
