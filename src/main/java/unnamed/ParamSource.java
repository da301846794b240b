/*
 * Marker interface: a Descriptor subtype that adds no members of its own.
 */
package unnamed;

public interface ParamSource extends Descriptor
{

}
