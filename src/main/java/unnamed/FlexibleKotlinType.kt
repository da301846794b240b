/*
 * A flexible type holding a lower and an upper bound, where annotations, nullability, constructor,
 * arguments and member scope are all forwarded to the delegate that the subclass supplies.
 * toString renders through the debug renderer.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRenderer
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

abstract class FlexibleKotlinType(
    val lowerBound: AnnotatedType,
    val upperBound: AnnotatedType,
) : UnwrappedKotlinType(), FlexibleType {
    /**
     * Subclasses supply the type that answers every forwarded query below.
     */
    abstract fun getDelegate(): AnnotatedType

    override fun getAnnotations(): Annotations = getDelegate().getAnnotations()

    override fun toString(): String = DescriptorRenderer.DEBUG_TEXT.renderType(this)

    abstract fun renderType(renderer: DescriptorRenderer, options: RenderOptions): String

    override fun isNullable(): Boolean = getDelegate().isNullable()

    override fun getConstructor(): KotlinTypeConstructor = getDelegate().getConstructor()

    override fun getArguments(): List<TypeProjection> = getDelegate().getArguments()

    override fun getMemberScope(): MemberScope = getDelegate().getMemberScope()
}
