/*
 * Declares no members beyond those it inherits from AdCallbackBase.
 */
package unnamed;

public interface KsFeedAdSource extends AdCallbackBase {
}
