/*
 * Adds a check for whether a PropertyDescriptor lacks a getter.
 */
package unnamed

fun PropertyDescriptor.hasNoGetter(): Boolean {
    return getter == null
}
