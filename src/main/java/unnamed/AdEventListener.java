/*
 * Declares the hooks for driving ad loaders: binding and updating loaders, loading, release and
 * destroy, identity and block checks per loader, failure and result callbacks, ad source lookup,
 * and logging and event tracking.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.List;

public interface AdEventListener {

    void onFailed();

    void updateLoaders(List<AdLoaderHolder> holders);

    void bindLoader(AdLoader loader, boolean remove);

    void release();

    void load();

    boolean isSameLoader(AdLoader loader, AdLoader l);

    boolean isLoaderBlocked(AdLoader loader);

    void logEvent(String log);

    void trackEvent(String event, String arg1, String adSourceName);

    void onAdFailed(AdLoader loader, int errorCode);

    void onAdLoadResult(AdLoader loader, boolean success);

    String getAdSource(AdLoader loader);

    boolean hasLoadedAd();

    void destroy();
}
