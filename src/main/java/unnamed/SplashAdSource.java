/*
 * Marker interface for splash ad sources, adding nothing beyond AdCallbackBase.
 */
package unnamed;

public interface SplashAdSource extends AdCallbackBase{

}
