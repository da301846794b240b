/*
 * Marker type that inherits every callback from AdCallbackBase and adds none.
 */
package unnamed;

public interface BidListener extends AdCallbackBase {
}
