/*
 * Callback that receives an event builder together with the ad loader.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public interface LoaderCallback2 {
    void onLoaderReady(AdEventBuilder builder, AdLoader loader);
}
