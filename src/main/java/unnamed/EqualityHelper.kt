/*
 * Compares two classifier descriptors by delegating to TypeEqualityChecker with the shared
 * TypeSystemContextHolder.
 */
package unnamed

object EqualityHelper {

    fun areEqual(a: ClassifierDescriptor2, b: ClassifierDescriptor2): Boolean =
        TypeEqualityChecker.equalTypes(TypeSystemContextHolder, a, b)

}
