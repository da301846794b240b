/*
 * Marker interface that adds no members to VariableDescriptor.
 */
package unnamed;

public abstract interface TypeMarker extends VariableDescriptor {
}
