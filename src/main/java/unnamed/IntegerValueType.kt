/*
 * Wraps a Long as a ValueType that has no type parameters, no declaration descriptor and no
 * denotable form. Its built-ins come from the module descriptor it is given, and refineType
 * returns the same instance.
 */
package unnamed

class IntegerValueType(value: Long, typeConstructor: ModuleDescriptor) : ValueType {
    private var value: Long = value
    /**
     * Starts empty, but it is exposed as a mutable ArrayList, so holders of the instance can add
     * supertypes after construction.
     */
    override val supertypes: ArrayList<ClassifierHolder> = ArrayList<ClassifierHolder>()
    private var typeConstructor: ModuleDescriptor = typeConstructor
    override fun getParameters(): List<TypeParameter3> = emptyList()

    override fun toString(): String = "IntegerValueType($value)"

    override val builtIns: BuiltIns
        get() = typeConstructor.builtIns
    override val declarationDescriptor: Nothing?
        get() = null
    override fun refineType(kotlinTypeRefiner: KotlinTypeRefiner): ValueType = this

    override val isDenotable: Boolean
        get() = false

}
