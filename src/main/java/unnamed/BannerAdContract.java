/*
 * Marker interface that adds no members beyond those of AdCallbackBase.
 */
package unnamed;

public interface BannerAdContract extends AdCallbackBase {
}
