/*
 * Wraps a value of type T and gives holders value-based identity: equals and hashCode depend only
 * on the wrapped value, and toString prints it. Subclasses supply transform, which builds a
 * ClassifierHolder for a ModuleDescriptor.
 */
package unnamed

abstract class ValueHolder<T>(open val value: T) {
    abstract fun transform(moduleDescriptor: ModuleDescriptor): ClassifierHolder

    override fun equals(other: Any?): Boolean {
        if (this !== other) {
            val ownValue = this.value
            val otherHolder = other as? ValueHolder<*>
            if (ownValue != otherHolder?.value) {
                return false
            } else {
                return true
            }
        } else {
            return true
        }
    }

    override fun hashCode(): Int {
        val ownValue = this.value
        // A null value hashes to 0.
        return ownValue?.hashCode() ?: 0
    }

    override fun toString(): String {
        return this.value.toString()
    }
}
