/*
 * Wraps one Descriptor in a private field and declares no members.
 */
package unnamed

class TargetHolder(private val target: Descriptor)
