/*
 * Six boolean traits with fixed defaults; DefaultImpl keeps them all, so only isSupported is true.
 */
package unnamed

internal interface FlagSet {

    val isOpaque: Boolean get() = false

    val isSupported: Boolean get() = true

    val isTransient: Boolean get() = false

    val isFlagged: Boolean get() = false

    val isDirty: Boolean get() = false

    val isRemovable: Boolean get() = false

    object DefaultImpl : FlagSet
}
