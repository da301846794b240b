/*
 * Wraps a compiled JVM binary class as a deserialized container source that reports no source file
 * and names the class by its fully qualified name.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.DeserializedContainerAbiStability

class BinaryClassSource(
    val binaryClass: KotlinJvmBinaryClass,
    private val source: ClassCache<ClassFileData>?,
    private val isCompatibleAbi: Boolean,
    private val abiStability: DeserializedContainerAbiStability,
) : DeserializedContainerSource {
    override fun toString(): String {
        return BinaryClassSource::class.java.simpleName + ": " + binaryClass
    }

    override fun getPresentableString(): String {
        // Renders the class ID as a dotted fully qualified name in quotes, for example Class
        // 'a.b.C'.
        return "Class '" + binaryClass.classId.asSingleFqName().asString() + "'"
    }

    override fun getContainingFile(): SourceFile {
        return SourceFile.NO_SOURCE_FILE
    }
}
