/*
 * Wraps an Annotation2 and resolves it to its type, ignoring the module argument.
 */
package unnamed

/**
 * 模块类型的值
 */
class ModuleTypeValue(value: Annotation2) : ValueHolder<Annotation2>(value) {
    override fun transform(module: ModuleDescriptor): KotlinType2 {
        return value.type
    }
}
