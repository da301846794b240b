/*
 * Finds a MatchedAnnotation only for the ClassRef it was built with; reports non-empty yet
 * iterates nothing.
 */
package unnamed

class FqNameMatchingAnnotations(private val fqNameToMatch: ClassRef) : Annotations {
    override fun findAnnotation(fqName: ClassRef) = fqName.takeIf { it == fqNameToMatch }?.let { MatchedAnnotation }
    override fun isEmpty() = false
    override operator fun iterator() = listOf<Annotation2>().iterator()

}
