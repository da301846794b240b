/*
 * Marker interface that extends AdCallbackBase and declares no members of its own.
 */
package unnamed;

public interface DrawAdContract extends AdCallbackBase {

}
