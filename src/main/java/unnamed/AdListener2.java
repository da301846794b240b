/*
 * Marker interface that declares no members beyond those it inherits from Annotated.
 */
package unnamed;

public interface AdListener2 extends Annotated {
}
