/*
 * Wraps another AnnotatedType and carries its own annotations over whenever the delegate is
 * replaced.
 */
package unnamed

class AnnotatedDelegate(
    delegate: AnnotatedType,
    override val annotations: Annotations
) : DelegatingType(delegate) {
    override fun replaceDelegate(delegate: AnnotatedType) = AnnotatedDelegate(delegate, annotations)
}
