/*
 * Something that exposes a read-only classifier descriptor.
 */
package unnamed

public interface Described {

    public val descriptor: ClassifierDescriptor
}
