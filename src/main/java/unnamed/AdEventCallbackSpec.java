/*
 * Marker interface that adds nothing to AdCallbackBase.
 */
package unnamed;

public interface AdEventCallbackSpec extends AdCallbackBase {
}
