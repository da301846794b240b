/*
 * Marker interface that adds no members of its own to AdConfigMarker.
 */
package unnamed;

public interface ApiService extends AdConfigMarker {
}
