/*
 * Adds no members to BaseListener; it only gives these listeners a distinct type.
 */
package unnamed;

public interface AdStatusListener extends BaseListener {
}
