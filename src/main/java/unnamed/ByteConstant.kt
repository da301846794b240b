/*
 * Byte constant whose text form appends .toByte() and whose type is the module's built-in byte.
 */
package unnamed

class ByteConstant(value: Byte) : TypedConstant<Byte>(value) {
    override fun toString(): String {
        return "$value.toByte()"
    }

    override fun getType(module: ModuleDescriptor): KotlinType {
        val type = module.builtIns.byteType
        return type
    }
}
