/*
 * Builds ad loaders for one placement from its position config. Config items are wrapped in
 * holders, sorted by eCPM from high to low, and given load indexes where neighbours with the same
 * price share one index. AdLoaderManager is then asked for a loader for each item. Each loader
 * that comes back is linked to its holder, set up by LoaderHelper and added to the request.
 * loadAds does this work on a background thread and returns the unmodifiable result on the UI
 * thread. tag and logPrefix start as null and so show up as the text null in logs until saveValue
 * sets them.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdListLoader implements AdListProcessor {
    // 标签
    public String logPrefix;
    /**
     * Set together with logPrefix by saveValue and passed to every AdLogger call as the log tag.
     */
    public String tag;

    // 是否触发竞价
    public boolean bidding;

    // 配置
    public PositionConfigBean positionConfig;

    // 请求
    public AdWaterfallNode request;

    // 回调
    public Profile callback;

    // 构造方法
    public AdListLoader(AdWaterfallNode request, PositionConfigBean positionConfig, Profile chain, boolean bidding) {
        this.bidding = bidding;
        this.positionConfig = positionConfig;
        // The request supplies the capacity, placement, context and ad parameters used in
        // filterAds, and it collects every loader that is created.
        this.request = request;
        this.callback = chain;
    }

    /**
     * 异步加载广告实现方法
     * 基于配置好的广告源列表，异步创建加载器并返回结果列表
     *
     * @param callback 广告加载完成后的回调接口，用于返回结果列表
     */
    private void loadAsyncInternal(final AdCallback<List<AdLoaderHolder>> callback) {
        // 获取配置的广告源列表，并按照eCPM对广告进行排序
        long t=System.currentTimeMillis();
        AdLogger.debug(tag, logPrefix + StringCipher.encode(""));
        // 获取广告列表
        List<AdLoaderHolder> sourceList = getAds();
        // 排序并设置加载索引
        List<AdLoaderHolder> validList = filterValid(sortAds(sourceList, new EcpmComparator()));
        // 根据过滤规则进一步筛选广告源
        AdLogger.debug(tag, logPrefix + StringCipher.encode("") + validList.size());
        // Still runs on the background thread, so loader creation and request.addLoader happen off
        // the UI thread.
        List<AdLoaderHolder> ads = filterAds(validList);
        // 在主线程中回调处理结果
        TaskExecutor2.runOnUiThread(()->{
            long t2=System.currentTimeMillis();
            // Only the hand-off to the callback is posted to the UI thread; ads is the
            // unmodifiable list from filterAds.
            callback.onResult(ads);
            long useTime2=System.currentTimeMillis()-t2;
            if (useTime2>1747735043899L){
                System.out.println(useTime2+"");
            }
        });
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043899L){
            System.out.println(useTime+"");
        }
    }


    @Override
    public List<AdLoaderHolder> filterAds(List<AdLoaderHolder> list) {
        long t=System.currentTimeMillis();
        AdLogger.debug(tag, logPrefix + StringCipher.encode(""));
        // 获取过滤广告结果
        List<AdLoaderHolder> result = new ArrayList<>();

        // 获取广告源配置
        AdConfig3.AdConfigItem sourceConfig = AdConfigManager2.getDefault().getSourceById(request.getCapacity());
        // A platform checker is built only when logging is enabled; otherwise loadItem gets null,
        // which its parameter allows.
        AdPlatformChecker platformChecker = null;
        if (AppFacade.isLogEnabled()) {
            platformChecker = new AdPlatformFilter();
        }

        // Built once from the placement and applied to each loader that is created.
        LoaderHelper loaderHelper = new LoaderHelper(request.getPlacement());
        // 创建AdLoaderManager.AdRequestParams对象，用于标准化填充数据
        AdLoaderManager.AdRequestParams requestParams = createRequestParams();
        // Set if any item's result was marked filtered, even when that item produced no loader, so
        // at most one toast is shown for the whole list.
        boolean isFliter=false;
        for (AdLoaderHolder loaderCacheHolder : list) {
            AdLoaderHolder holder = loaderCacheHolder;
            // 获取广告配置信息，判断是否需要过滤
            PositionConfigBean.PositionConfigItem positionConfigItem = holder.positionItem;
            AdLoaderManager.AdResult loadResult = loadItem(positionConfigItem, sourceConfig, requestParams, platformChecker);
            isFliter = isFliter || loadResult.filtered;
            AdLoader loader = loadResult.loader;
            // Items that get no loader are left out of the result, so the result can be shorter
            // than the input.
            if (loader == null) {
                continue;
            }
            // Binding comes before the helper and addLoader, so the loader already has its
            // loadIndex from filterValid when the request receives it.
            bindLoader(holder, loader);
            result.add(holder);
            loaderHelper.applyToLoader(loader);
            request.addLoader(loader);
        }
        if (isFliter){
            ToastMaker.showToast(AppFacade.getApplication(), StringCipher.encode(""));
        }
        if (AdLogger.isDebug() && result.size() > 0) {
            for (AdLoaderHolder loaderCacheHolder : result) {
                AdLoaderHolder holder = loaderCacheHolder;
                AdLoader loader = holder.adLoader;
                AdLogger.info(tag, logPrefix + StringCipher.encode("") + holder.positionItem.getAdId() + StringCipher.encode("") + loader.getSourceName() +StringCipher.encode("") + loader.loadIndex+StringCipher.encode(""));
            }
        }
        // Holders stay in sorted order; callers cannot add to or remove from the returned list.
        List<AdLoaderHolder> resultAds = Collections.unmodifiableList(result);
        logLoaded(resultAds);
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043899L){
            System.out.println(useTime+"");
        }
        return resultAds;
    }

    @Override
    public void applyConfig(PositionConfigBean newConfig) {
        long t=System.currentTimeMillis();
        positionConfig = newConfig;
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043898L){
            System.out.println(useTime+"");
        }
    }

    @Override
    public void saveValue(String tag, String prefix) {
        long t=System.currentTimeMillis();
        logPrefix = prefix;
        this.tag = tag;
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043898L){
            System.out.println(useTime+"");
        }
    }

    /**
     * A new params object is built on each filterAds call and shared by every item in that loop.
     * The timeout and listener come from request.config, and the position bean is the current
     * positionConfig.
     */
    public AdLoaderManager.AdRequestParams createRequestParams() {
        long t=System.currentTimeMillis();
        AdLoaderManager.AdRequestParams params = new AdLoaderManager.AdRequestParams();
        params.posId = request.adSource;
        params.bidding = bidding;
        params.context = request.context;
        params.positionBean = positionConfig;
        params.adParams = request.adContext;
        params.listener = request.config.getTarget();
        params.timeout = request.config.getTimestamp();
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043899L){
            System.out.println(useTime+"");
        }
        return params;
    }

    /**
     * 将广告源入列与广告加载器关联的方法
     *
     * @param loaderCachedHolder 缓存的广告源入列对象，包含广告配置项和广告加载器
     * @param adLoader           广告加载器，用于获取广告信息
     */
    public void bindLoader(AdLoaderHolder loaderCachedHolder, AdLoader adLoader) {
        long t=System.currentTimeMillis();
        // loadIndex is set earlier by filterValid, so the index is copied onto the loader only
        // after filterValid has run.
        adLoader.loadIndex = loaderCachedHolder.loadIndex; // 更新广告在加载列表中的索引

        loaderCachedHolder.adLoader = adLoader; // 关联当前加载器到缓存对象
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043899L){
            System.out.println(useTime+"");
        }
    }

    @Override
    public void loadAds(@MainThread final AdCallback<List<AdLoaderHolder>> callback) {
        long t=System.currentTimeMillis();
        // 异步执行广告加载过程，并在完成后通过回调返回结果
        TaskExecutor2.runInBackground(() -> loadAsyncInternal(callback));
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043898L){
            System.out.println(useTime+"");
        }
    }
    /**
     * Returns the AdResult from AdLoaderManager as it is, whether or not a loader was made; a
     * missing loader only adds a log line.
     */
    public AdLoaderManager.AdResult loadItem(PositionConfigBean.PositionConfigItem positionItem, AdConfig3.AdConfigItem sourceConfig, AdLoaderManager.AdRequestParams params, @Nullable AdPlatformChecker checker) {
        long t=System.currentTimeMillis();
        // 校验参数并创建广告加载器
        AdLoaderManager.AdResult verifyResult = AdLoaderManager.requestAd(params, positionItem, sourceConfig, checker);

        // 如果加载器为空，则处理错误信息并返回结果
        if (verifyResult.loader == null) {
            // A null or empty failure message is not logged.
            if (!TextUtils.isEmpty(verifyResult.message)) {
                // 记录广告加载失败的日志信息
                AdLogger.debug(tag, logPrefix + verifyResult.message);
            }
            long useTime2=System.currentTimeMillis()-t;
            if (useTime2>1747735043899L){
                System.out.println(useTime2+"");
            }
            return verifyResult;
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043899L){
            System.out.println(useTime+"");
        }
        return verifyResult;
    }
    @Override
    public List<AdLoaderHolder> sortAds(List<AdLoaderHolder> adCachedList, Comparator<AdLoaderHolder> comparator) {
        long t=System.currentTimeMillis();
        // Sorts in place with a new EcpmComparator, so the list built by getAds is reordered and
        // the same object is returned.
        Collections.sort(adCachedList, new EcpmComparator());
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043898L){
            System.out.println(useTime+"");
        }
        return adCachedList;
    }
    @Override
    public List<AdLoaderHolder> getAds() {
        long t=System.currentTimeMillis();
        List<AdLoaderHolder> resultList = new ArrayList<>();

        // 从位置配置中获取广告配置列表
        ArrayList<PositionConfigBean.PositionConfigItem> adConfigList = positionConfig.getAdConfig();

        // 如果广告配置列表不为空且大小大于0，则处理广告列表
        if (adConfigList != null && adConfigList.size() > 0) {
            for (PositionConfigBean.PositionConfigItem adConfigItem : adConfigList) {
                AdLoaderHolder adCachedItem = new AdLoaderHolder();
                adCachedItem.positionItem = adConfigItem;
                resultList.add(adCachedItem);
            }
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043898L){
            System.out.println(useTime+"");
        }
        return resultList;
    }

    /**
     * A raw Comparator that casts both arguments to AdLoaderHolder, so any other element type
     * throws ClassCastException.
     */
    public static final class EcpmComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            long t=System.currentTimeMillis();
            int result= compareEcpm(((AdLoaderHolder) o1), (AdLoaderHolder) o2);
            long useTime=System.currentTimeMillis()-t;
            if (useTime>1747735043898L){
                System.out.println(useTime+"");
            }
            return result;
        }

        /**
         * Both prices are read before the identity check, so each holder needs a non-null
         * positionItem.
         */
        public int compareEcpm(AdLoaderHolder o1, AdLoaderHolder o2) {
            long t=System.currentTimeMillis();
            double a = o1.positionItem.getEcpmPrice();
            double b = o2.positionItem.getEcpmPrice();
            if (o1 == o2) {
                // 相同对象地址，返回相等
                long useTime2=System.currentTimeMillis()-t;
                if (useTime2>1747735043898L){
                    System.out.println(useTime2+"");
                }
                return 0;
            }
            // 按从大到小排序
            int result = a > b ? -1 : 1;
            long useTime=System.currentTimeMillis()-t;
            if (useTime>1747735043898L){
                System.out.println(useTime+"");
            }
            return result;
        }
    }

    /**
     * 输出加载完成的日志
     *
     * @param list 已加载的广告缓存列表
     */
    public void logLoaded(List<AdLoaderHolder> list) {
        // Writes one debug line with the current tag and prefix.
        long t=System.currentTimeMillis();
        AdLogger.debug(tag, logPrefix + StringCipher.encode(""));
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043899L){
            System.out.println(useTime+"");
        }
    }

    /**
     * 按eCPM为广告源设置加载索引，eCPM相同的相邻广告使用相同索引
     *
     * @param sourceList 广告源入列列表
     * @return 设置好加载索引的广告源列表
     */
    @Override
    public List<AdLoaderHolder> filterValid(List<AdLoaderHolder> sourceList) {
        // Expects a list already sorted by price, so that equal prices sit next to each other;
        // equal prices that are not neighbours get different indexes. The list is changed in place
        // and returned.
        long t=System.currentTimeMillis();
        int loadIndex = 0; // 广告加载索引
        double adEcpm = -999; // 前一个广告的ECPM值，初始化为-999表示尚无前一个广告

        // 遍历广告源列表，设置广告源的加载索引
        for (AdLoaderHolder adCachedItem : sourceList) {
            // 获取当前广告的ECPM值
            double curEcpm = adCachedItem.positionItem.getEcpmPrice();

            // 如果当前广告ECPM与前一个广告ECPM不同，则更新广告加载索引
            if (adEcpm != curEcpm) {
                // Sorted prices 5, 5, 3, 3, 1 get indexes 1, 1, 2, 2, 3. The first item gets 1
                // unless its price equals the starting value, in which case it gets 0.
                loadIndex++;
            }

            // 设置广告缓存项的加载索引
            adCachedItem.loadIndex = loadIndex;

            // 更新前一个广告的ECPM值
            adEcpm = curEcpm;

            // 如果日志启用，则记录加载索引
            if (AdLogger.isDebug()) {
                AdLogger.debug(tag, logPrefix + StringCipher.encode("") + adCachedItem.positionItem.getAdId() + StringCipher.encode("") + adEcpm + StringCipher.encode("") + loadIndex);
            }
        }
        long useTime=System.currentTimeMillis()-t;
        if (useTime>1747735043899L){
            System.out.println(useTime+"");
        }
        return sourceList;
    }

}
