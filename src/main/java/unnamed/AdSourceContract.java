/*
 * Declares an ad source contract that adds nothing to AdCallbackBase.
 */
package unnamed;

public interface AdSourceContract extends AdCallbackBase {
}
