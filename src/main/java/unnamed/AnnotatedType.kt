/*
 * Base for annotated type references that can be nullable. Its debug string lists each annotation
 * in brackets, then the type name, then any type arguments in angle brackets, and ends with a
 * question mark when the type is nullable.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer

abstract class AnnotatedType : ClassifierDescriptor2(),SimpleTypeRef,TypeExtras {

    abstract override fun makeNullable(nullable: Boolean): AnnotatedType

    abstract override fun replaceAnnotations(newAnnotations: Annotations): AnnotatedType

    override fun toString(): String = StringBuilder().apply {
        annotations.forEach {
            append("[", DescriptorRenderer.DEBUG_TEXT.renderAnnotation(it), "] ")
        }
        append(typeName)
        // An empty argument list prints no angle brackets at all.
        if (typeArguments.isNotEmpty()) {
            typeArguments.joinTo(this, ", ", "<", ">")
        }
        if (nullable) {
            append("?")
        }
    }.toString()
}
