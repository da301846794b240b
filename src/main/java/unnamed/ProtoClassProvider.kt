/*
 * Indexes a package fragment's class protos by the key the name resolver gives for each fqName. A
 * ClassDescriptor is built only when findClass is called, pairing the proto with the source that
 * classSource returns for that id.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

public class ProtoClassProvider public constructor(
    proto: ProtoBuf.PackageFragment,
    private val nameResolver: NameResolver,
    private val metadataVersion: MetadataVersion,
    private val classSource: (RuleKey) -> SourceData
) : ClassFinder {
    /**
     * associateBy keeps the last proto when two of them resolve to the same key.
     */
    private val classesById: Map<RuleKey, ProtoBuf.Class> =
        proto.class_List.associateBy(keySelector = { nameResolver.rule(it.fqName) })

    override fun findClass(classId: RuleKey): ClassDescriptor? {
        // An id missing from the index returns null before classSource is ever called.
        val classProto = classesById.get(key = classId) ?: return null
        return ClassDescriptor(
            nameResolver,
            classProto,
            metadataVersion,
            classSource.invoke(classId)
        )
    }

    val classIds: Collection<RuleKey>
        get() {
            return classesById.keys
        }
}
