/*
 * Marker interface that inherits every member of AdCallbackBase and adds none of its own.
 */
package unnamed;

public interface AdEventSink extends AdCallbackBase {
}
