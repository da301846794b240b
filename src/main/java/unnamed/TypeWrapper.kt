/*
 * Wraps a java.lang.reflect.Type in one of four wrapper kinds chosen by the type's shape, and
 * bases equality, hashing and text on the wrapped raw type.
 */
package unnamed

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

public abstract class TypeWrapper : ReflectTypeElement {

    companion object {
        /**
         * The checks run in order: primitive classes first, then generic arrays and array classes,
         * then wildcards; everything else falls to ClassifierTypeWrapper.
         */
        fun create(type: Type): TypeWrapper {
            val result: TypeWrapper
            when {
                type is Class<*> && type.isPrimitive -> result = PrimitiveTypeWrapper(type)

                type is GenericArrayType || type is Class<*> && type.isArray -> result = ArrayTypeWrapper(type)

                type is WildcardType -> result = WildcardTypeWrapper(type)

                else -> result = ClassifierTypeWrapper(type)
            }
            return result
        }
    }

    abstract val rawType: Type

    /**
     * Two wrappers are equal when their raw types are equal, even if they are different wrapper
     * subclasses.
     */
    override fun equals(other: Any?): Boolean = other is TypeWrapper && rawType == other.rawType

    override fun hashCode(): Int = rawType.hashCode()

    override fun toString(): String = javaClass.name + ": " + rawType

}
