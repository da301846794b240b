/*
 * A long constant whose type is the module's built-in long type.
 */
package unnamed

class LongValue(value: Long) : TypedConstant<Long>(value) {
    override fun getType(module: DescriptorModule): AnnotatedType = module.builtIns.longType

    override fun toString(): String = "$value.toLong()"
}
