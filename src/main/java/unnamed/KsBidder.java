/*
 * Declares no members of its own; it only extends AdCallbackBase, so implementers get exactly that
 * contract.
 */
package unnamed;

public interface KsBidder extends AdCallbackBase {

}
