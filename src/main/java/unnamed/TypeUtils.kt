/*
 * Adds two checks on KotlinType2: whether its classifier is a class descriptor, directly or
 * through a flexible delegate, and a simple-type test.
 */
package unnamed

fun KotlinType2.isClassOrAliasOfClass(): Boolean {
    val classifier = this.getClassifierDescriptor()
    if (classifier is ClassDescriptor) {
        return true
    }
    if (classifier is FlexibleKotlinType) {
        return classifier.delegate is ClassDescriptor
    }
    return false
}

val KotlinType2.isSimpleType: Boolean
    get() {
        return TypeUtilsImpl.checkSimpleType(this)
    }
