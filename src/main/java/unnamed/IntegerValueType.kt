package unnamed

class IntegerValueType : ValueType {
    private var value: Long = 0L
    override val supertypes: ArrayList<ClassifierHolder> = ArrayList<ClassifierHolder>()
    private lateinit var typeConstructor: ModuleDescriptor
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
