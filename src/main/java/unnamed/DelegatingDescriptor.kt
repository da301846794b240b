/*
 * Wraps a DeclarationDescriptor as a DescriptorVisibility, taking its name from the delegate and
 * normalizing through DescriptorVisibilities.
 */
package unnamed

internal abstract class DelegatingDescriptor(override val delegate: DeclarationDescriptor) : DescriptorVisibility() {
    override val name: String
        get() = delegate.name
    override fun normalize() = DescriptorVisibilities.toDescriptorVisibility(delegate.normalize())
}
