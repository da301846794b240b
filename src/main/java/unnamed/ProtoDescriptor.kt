/*
 * Wraps a Kotlin metadata container with the name resolver and type table needed to read it, split
 * into a package case and a class case that callers can match on. Each case supplies its own fully
 * qualified name, and toString prints that name after the subclass name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

sealed class ProtoDescriptor private constructor(
    val nameResolver: NameResolver,
    val typeTable: NullableTypeTable,
    val containerId: SourceData?
) {

    abstract val fqName: ClassRef

    override fun toString(): String = "${this::class.java.simpleName}: $fqName"

    class PackageDescriptor(
        override val fqName: ClassRef,
        nameResolver: NameResolver,
        typeTable: NullableTypeTable,
        containerId: SourceData?
    ) : ProtoDescriptor(nameResolver, typeTable, containerId)

    class ClassDescriptor(
        val classProto: ProtoBuf.Class,
        nameResolver: NameResolver,
        typeTable: NullableTypeTable,
        containerId: SourceData?,
        val outerClass: ClassDescriptor?
    ) : ProtoDescriptor(nameResolver, typeTable, containerId) {

        /**
         * Resolved once at construction from the proto's name index using this descriptor's
         * nameResolver; fqName below is derived from it on every read.
         */
        val classId: RuleKey = NameUtils.classId(nameResolver, classProto.fqName)
        override val fqName: ClassRef get() = classId.asSingleFqName()
        /**
         * If the kind read from the flags is null, the descriptor treats it as a plain CLASS.
         */
        val kind: ProtoBuf.Class.Kind = Flags.classKind[classProto.flags] ?: ProtoBuf.Class.Kind.CLASS
        val isInner: Boolean = Flags.isInner[classProto.flags]
    }
}
