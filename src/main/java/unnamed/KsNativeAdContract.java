/*
 * Declares no members of its own, so it carries only what AdCallbackBase declares.
 */
package unnamed;

public interface KsNativeAdContract extends AdCallbackBase {
}
