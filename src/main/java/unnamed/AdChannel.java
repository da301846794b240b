package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** A load channel (pool) of the loaders of one ad kind: whether a loader may load now, and what happened. */
public interface AdChannel {

    boolean canLoad(AdLoader adLoader);

    void onLoadResult(AdLoader adLoader, boolean success);

    void onError(int maxCount);

    int getPriority();

    String getChannelName();
}
