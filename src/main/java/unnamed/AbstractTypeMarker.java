/*
 * Empty abstract base implementing Declaration; subclasses supply its methods.
 */
package unnamed;

public abstract class AbstractTypeMarker implements Declaration {

}
