/*
 * A string constant rendered in double quotes and typed as the built-in String.
 */
package unnamed

class StringValue(value: String) : ValueHolder<String>(value) {
    override fun toString(): String = "\"$value\""
    override fun getType(module: ModuleDescriptor): AnnotatedType = module.builtIns.stringType
}
