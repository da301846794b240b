/*
 * Describes a property read back from serialized metadata, keeping its protobuf record, name
 * resolver, type table, version-requirement table and container source together with the usual
 * descriptor data. The constructor forwards the descriptor fields to PropertyDescriptorImpl,
 * always with SourceElement.NO_SOURCE. The external flag is then answered from the protobuf flags
 * instead of the constructor argument. Substituted copies rebuild this same class, so the metadata
 * survives every substitution.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * 创建一个反序列化的属性，它是:
 * @param proto 表示该属性的原型
 * @param nameResolver 描述符中标识符的解析器
 * @param typeTable 属性描述符的类型表
 * @param versionRequirementTable 属性表的版本需求表
 * @param containerSource 属性的容器源
 */
class DeserializedProperty(
    containingDeclaration: Descriptor,
    original: PropertyDescriptor?,
    annotations: Annotations,
    modality: Modality,
    visibility: DescriptorVisibility,
    isVar: Boolean,
    name: Name,
    kind: CallableMemberDescriptor.Kind,
    isLateInit: Boolean,
    isConst: Boolean,
    isExternal: Boolean,
    isDelegated: Boolean,
    isExpect: Boolean,
    override val proto: ProtoBuf.Property,
    override val nameResolver: NameResolver,
    override val typeTable: TypeTable,
    val versionRequirementTable: VersionRequirementTable,
    override val containerSource: DeserializedContainerSource?
) : DeserializedCallableMemberDescriptor,
    PropertyDescriptorImpl(
        containingDeclaration,
        original,
        annotations,
        modality,
        visibility,
        isVar,
        name,
        kind,
        SourceElement.NO_SOURCE,
        isLateInit,
        isConst,
        isExpect,
        false,
        isExternal,
        isDelegated
    ) {

    /**是否是外部属性 */
    override fun isExternal(): Boolean = Flags.IS_EXTERNAL_PROPERTY.get(proto.flags)

    /**
     * Builds the copy from the new owner, modality, visibility, name and kind, and takes
     * annotations and the var, lateinit, const, external, delegated and expect flags from this
     * instance. The source argument is not used, because the constructor always passes NO_SOURCE.
     * The proto, resolver and tables are shared with the original rather than rebuilt.
     */
    override fun createSubstitutedCopy(
        newOwner: Descriptor,
        newModality: Modality,
        newVisibility: DescriptorVisibility,
        original: PropertyDescriptor?,
        kind: CallableMemberDescriptor.Kind,
        newName: Name,
        source: SourceElement
    ): PropertyDescriptorImpl {
        return DeserializedProperty(
            newOwner, original, annotations, newModality, newVisibility, isVar, newName, kind,
            isLateInit, isConst, isExternal, isDelegated, isExpect,
            proto, nameResolver, typeTable, versionRequirementTable, containerSource
        )
    }
}
