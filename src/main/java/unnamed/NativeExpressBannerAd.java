/*
 * Loads one express banner ad through the TTAdNative API, renders it and places its view in the
 * host container. Load, show, click, close and error events go to the AdListener3 callback held by
 * the BidAdLoader base. reportLossTracking starts the request with a slot sized from the
 * container. Its load listener keeps only the first non-empty result in mTTAd, wires an
 * interaction listener and calls render. attachAdView later adds the rendered view to the
 * container and binds download, interaction and dislike listeners. For bidding, the same slot
 * builder supplies a token, the loaded ad is turned into JSON, and destroy releases the ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * 穿山甲横幅广告
 */
public class NativeExpressBannerAd extends BidAdLoader {

    /**
     * Height in dp passed with the computed width to setExpressViewAcceptedSize; it is read each
     * time buildAdSlot3 runs, so it must be set before reportLossTracking or getSourceList to take
     * effect.
     */
    public int expressHeight = 0;

    /**
     * Only forwards its arguments to BidAdLoader, which holds the container, callback, tag and
     * codeId used throughout this class.
     */
    public NativeExpressBannerAd(Context context,
                                 AdRequest2 request,
                                 PositionConfigBean.PositionConfigItem positionConfigItem,
                                 AdListener3 listener,
                                 AdContainer adContainer,
                                 String positionName) {
        super(context,
                request,
                positionConfigItem,
                listener,
                adContainer,
                positionName);
    }


    /**
     * Counts non-empty load results; only the result that brings it to 1 is kept, and this class
     * only ever increments it, so later results delivered to this instance are dropped.
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);
    /**
     * Counts onAdShow calls so the show callback and state changes run once; like loadCount it is
     * only incremented here, though getShowCount exposes the counter object itself.
     */
    private final AtomicInteger showCount = new AtomicInteger(0);


    /**
     * The single ad kept from the first load result; null before loading and after destroy, which
     * makes attachAdView do nothing and hands null to convertToJson in getBidInfo.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Builds a fresh slot on every call, so the width reflects the container's layout at that
     * moment; both the load request and the bidding token use it.
     */
    private AdSlot buildAdSlot3() {
        long trackStartTime = System.currentTimeMillis();
        // 容器可用宽度（dp），未知时默认 320
        int dpiW = 320;
        // With no container or container view, the 320 dp default is used.
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup containerView = adContainer.getContainerView();
            // Usable width excludes start and end padding; for example, a 1080 px container with
            // 24 px padding on each side gives 1032 px, which pxToDp then converts.
            int wPx = containerView.getWidth()
                      - containerView.getPaddingStart()
                      - containerView.getPaddingEnd();
            // Before layout getWidth returns 0, and heavy padding can make the result negative;
            // either case keeps the 320 dp default.
            if (wPx > 0) {
                dpiW = DimensionUtil.pxToDp(wPx);
            }
        }
        // One ad is requested; the image size is fixed at 640 by 320 while the express size
        // follows the container width and expressHeight.
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(dpiW, expressHeight)
                .setImageAcceptedSize(640, 320);
        // The bid response string is attached only when non-empty, so a plain request is made when
        // no bid has been won.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        // Applied after the defaults above so base-class slot parameters are added last, just
        // before build.
        applySlotParams(builder);
        AdSlot adSlot = builder.build();
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return adSlot;
    }

    /**
     * Restarts loading through the inherited loadAd; the load error path calls it right after
     * reporting the error.
     */
    public static void reloadAd(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        loader.loadAd();
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
    }

    /**
     * Same as reloadAd, but called from onRenderFail before the render error is logged.
     */
    public static void reloadAfterRenderFail(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        loader.loadAd();
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
    }

    /**
     * Returns the listener stored by the load path; null until the first load result has been
     * handled.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        TTNativeExpressAd.ExpressAdInteractionListener var = loader.interactionListener;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Converts the current ad, which may still be null, using the inherited convertToJson.
     */
    public JSONObject getBidInfo() throws Throwable {
        long trackStartTime = System.currentTimeMillis();
        JSONObject var = convertToJson(mTTAd);
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Adds the rendered banner to the container; it needs a prior load result and a host Activity
     * for the dislike dialog callback.
     */
    @Override
    public void attachAdView(Activity host) {
        long trackStartTime = System.currentTimeMillis();
        if (mTTAd != null) {
            // A view that already has a parent is left as it is, which keeps repeated calls from
            // adding it twice; Android rejects adding a view that already has a parent.
            if (mTTAd.getExpressAdView().getParent() != null) {
                if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
                    System.out.println(System.currentTimeMillis() - trackStartTime + "");
                return;
            }
            // Listeners are rebound right before the view is added, so the ad reports downloads,
            // interactions and dislike choices for this host, with the stored interactionListener
            // being the one built in the load path.
            if (adContainer != null && adContainer.getContainerView() != null) {
                // 绑定下载监听
                mTTAd.setDownloadListener(new AppDownloadTracker(this));
                // 绑定事件监听
                mTTAd.setExpressInteractionListener(interactionListener);
                // 绑定关闭监听
                mTTAd.setDislikeCallback(host, new TTAdDislike.DislikeInteractionCallback() {
                    // Cancelling the dislike dialog only logs; the banner stays in place.
                    @Override
                    public void onCancel() {
                        long trackStartTime = System.currentTimeMillis();
                        AdLogger.log(getCancelTag(NativeExpressBannerAd.this), StringCipher.encode(""));

                        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
                            System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    }

                    // When the user picks a dislike option, the banner view is detached and
                    // onAdClosed is sent, if a callback is set.
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        long trackStartTime = System.currentTimeMillis();
                        AdLogger.log(getLogLabel(NativeExpressBannerAd.this), StringCipher.encode(""));
                        // mTTAd is checked again because destroy may have cleared it after the
                        // callback was registered.
                        if (mTTAd != null) {
                            ViewUtils.removeFromParent(mTTAd.getExpressAdView());
                        }
                        // 回调关闭
                        if (getEventCallback(NativeExpressBannerAd.this) != null) {
                            getCallbackRef(NativeExpressBannerAd.this).onAdClosed();
                        }

                        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
                            System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    }

                    @Override
                    public void onShow() {
                        long trackStartTime = System.currentTimeMillis();
                        AdLogger.log(getTagName(NativeExpressBannerAd.this), StringCipher.encode(""));

                        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
                            System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    }
                });

                // 把Banner视图加入到容器中
                adContainer.getContainerView().addView(mTTAd.getExpressAdView());
            }
        }

        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");

    }

    /**
     * Performs the ad load: it builds the slot, creates an ad native instance and requests a
     * banner express ad whose results arrive in the listener below.
     */
    @Override
    public void reportLossTracking() {
        long trackStartTime = System.currentTimeMillis();
        AdSlot adSlot = buildAdSlot3();
        TTAdNative adNative = createAdNative2();
        // Nothing here waits for the result; this method returns as soon as the request is issued.
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // On failure the code and message are logged, then recorded as a load error and a new
            // load is started at once through reloadAd.
            @Override
            public void onError(int code, String message) {
                long trackStartTime = System.currentTimeMillis();
                AdLogger.log(getLoadTag(NativeExpressBannerAd.this), StringCipher.encode("") + code + StringCipher.encode("") + message);
                notifyLoadError(NativeExpressBannerAd.this, code + StringCipher.encode("") + message);
                reloadAd(NativeExpressBannerAd.this);

                if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                    System.out.println(System.currentTimeMillis() - trackStartTime + "");
            }

            // Handles the load result: it keeps the first ad, configures it and starts rendering;
            // success is reported later from onRenderSuccess, not here.
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                long trackStartTime = System.currentTimeMillis();
                // A null or empty list is ignored without touching loadCount or reporting
                // anything.
                if (ads == null || ads.size() == 0) {
                    if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                        System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    return;
                }

                // For example, a second non-empty result raises the count to 2, is logged and then
                // discarded, so mTTAd keeps the first ad.
                int loadTimes = loadCount.incrementAndGet();
                AdLogger.log(getRequestTag(NativeExpressBannerAd.this), StringCipher.encode("") + loadTimes);
                if (loadTimes > 1) {
                    if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                        System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    return;
                }

                // Only the first ad of the list is used, matching the single ad requested in
                // buildAdSlot3.
                mTTAd = ads.get(0);
                // 获取媒体的辅助信息
                applyExtras(mTTAd.getMediaExtraInfo());
                // 按配置设置轮播间隔（秒）
                if (AppFacade.getConfig() != null
                    && AppFacade.getConfig().getSlideInterval() > 0) {
                    // The configured interval is in seconds and is converted to milliseconds, so
                    // 30 becomes 30000; a missing config or an interval of 0 or less leaves the
                    // ad's default.
                    int interval = AppFacade.getConfig().getSlideInterval();
                    AdLogger.log(getDisplayTag(NativeExpressBannerAd.this), StringCipher.encode("") + interval);
                    if (interval > 0) {
                        mTTAd.setSlideIntervalTime(interval * 1000);
                    }
                }
                // 设置下载监听
                mTTAd.setDownloadListener(new AppDownloadTracker(NativeExpressBannerAd.this));

                // The listener is stored on the loader so attachAdView can reapply it when the
                // view is added to the container.
                setInteractionListener(NativeExpressBannerAd.this, new TTNativeExpressAd.ExpressAdInteractionListener() {
                    // 广告点击回调
                    @Override
                    public void onAdClicked(View view, int i) {
                        long trackStartTime = System.currentTimeMillis();


                        // Clicks are forwarded every time; unlike show, there is no counter
                        // guarding them.
                        if (getCallbackProxy(NativeExpressBannerAd.this) != null) {
                            getCallback(NativeExpressBannerAd.this).onAdClicked();
                        }

                        AdLogger.log(getErrorTag(NativeExpressBannerAd.this), StringCipher.encode(""));

                        if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                            System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    }

                    // 广告曝光回调
                    @Override
                    public void onAdShow(View view, int i) {
                        long trackStartTime = System.currentTimeMillis();

                        // Only the first show proceeds; for example, a second call raises the
                        // count to 2, logs it and returns.
                        int showTime = showCount.incrementAndGet();
                        AdLogger.log(getTrackTag(NativeExpressBannerAd.this), StringCipher.encode("") + showTime);
                        if (showTime > 1) {
                            if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                                System.out.println(System.currentTimeMillis() - trackStartTime + "");
                            return;
                        }
                        // Both base-class flags are cleared before the listener hears onAdShow.
                        setVisible(NativeExpressBannerAd.this, false);
                        setClickable(NativeExpressBannerAd.this, false);

                        if (getAdCallback(NativeExpressBannerAd.this) != null) {
                            getRenderCallback(NativeExpressBannerAd.this).onAdShow();
                        }

                        AdLogger.log(getLogPrefix(NativeExpressBannerAd.this), StringCipher.encode(""));

                        if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                            System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    }

                    // 广告渲染失败回调
                    @Override
                    public void onRenderFail(View view, String value, int i2) {
                        long trackStartTime = System.currentTimeMillis();
                        // A render failure starts a fresh load at once; because loadCount is
                        // already above 0, a later result delivered to this instance's listener is
                        // discarded.
                        reloadAfterRenderFail(NativeExpressBannerAd.this);

                        AdLogger.logError(getRenderTag(NativeExpressBannerAd.this), StringCipher.encode(""));

                        if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                            System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    }

                    // 广告渲染成功回调
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        long trackStartTime = System.currentTimeMillis();
                        // onAdLoaded is sent only once rendering succeeds, so a loaded ad has a
                        // ready express view for attachAdView.
                        if (getCallbackHandler(NativeExpressBannerAd.this) != null) {
                            getAdEvents(NativeExpressBannerAd.this).onAdLoaded();
                        }

                        AdLogger.log(getStatusTag(NativeExpressBannerAd.this), StringCipher.encode(""));

                        if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                            System.out.println(System.currentTimeMillis() - trackStartTime + "");
                    }
                });

                // The listener must be set before render so the render success or failure
                // callbacks reach it; render then starts drawing the express view.
                getExpressAd(NativeExpressBannerAd.this).setExpressInteractionListener(getInteractionListener(NativeExpressBannerAd.this));

                // 开始渲染广告
                getExpressAd(NativeExpressBannerAd.this).render();

                if (System.currentTimeMillis() - trackStartTime > 1747735046509L)
                    System.out.println(System.currentTimeMillis() - trackStartTime + "");
            }
        });

        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
    }

    // ============================= Bidding 方法 ================================

    @Override
    public String getSourceList() {
        // The token comes from the ad manager for a freshly built slot, so the container width at
        // call time shapes the slot it is based on.
        long trackStartTime = System.currentTimeMillis();
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        String var = ttAdManager.getBiddingToken(buildAdSlot3(), true, 1);
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Bid data is the JSON from getBidInfo, built from whatever ad is loaded at the time.
     */
    @Override
    public Object getBidData() throws Throwable {
        long trackStartTime = System.currentTimeMillis();
        JSONObject var = getBidInfo();
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }


    /**
     * This and the other static callback accessors below all return the same callback field; the
     * listeners null-check through one accessor and call through another, both reading that field.
     */
    public static AdListener3 getAdEvents(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static AdListener3 getCallbackHandler(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Returns the counter object itself, so a caller can read or change the count that gates load
     * results.
     */
    public static AtomicInteger getLoadCount(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AtomicInteger var = loader.loadCount;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Stores the listener and returns the same value, letting the load path assign and reuse it in
     * one expression.
     */
    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(NativeExpressBannerAd loader, TTNativeExpressAd.ExpressAdInteractionListener listener) {
        long trackStartTime = System.currentTimeMillis();
        loader.interactionListener = listener;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return listener;
    }

    /**
     * Writes the base-class visible flag and returns the value given; onAdShow passes false.
     */
    public static boolean setVisible(NativeExpressBannerAd loader, boolean visible) {
        long trackStartTime = System.currentTimeMillis();
        loader.visible = visible;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return visible;
    }

    /**
     * Writes the base-class clickable flag and returns the value given; onAdShow passes false.
     */
    public static boolean setClickable(NativeExpressBannerAd loader, boolean clickable) {
        long trackStartTime = System.currentTimeMillis();
        loader.clickable = clickable;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return clickable;
    }

    public static AdListener3 getAdCallback(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static AdListener3 getRenderCallback(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Hands the error text to the inherited recordLossError path via recordLoadError before any
     * reload starts.
     */
    public static void notifyLoadError(NativeExpressBannerAd loader, String error) {
        long trackStartTime = System.currentTimeMillis();
        loader.recordLoadError(error);
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
    }

    /**
     * Exposes the counter object that limits onAdShow handling to one pass.
     */
    public static AtomicInteger getShowCount(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AtomicInteger var = loader.showCount;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Replaces the held ad directly, without the counter check or listener wiring done in the load
     * path.
     */
    public static TTNativeExpressAd setExpressAd(NativeExpressBannerAd loader, TTNativeExpressAd ad) {
        long trackStartTime = System.currentTimeMillis();
        loader.mTTAd = ad;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return ad;
    }

    /**
     * Reads mTTAd; the load path uses it to set the listener and call render on the ad it just
     * stored.
     */
    public static TTNativeExpressAd getExpressAd(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        TTNativeExpressAd var = loader.mTTAd;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static AdListener3 getCallbackProxy(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * This and the other static tag accessors below all return the same base-class tag used as the
     * log tag.
     */
    public static String getErrorTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getTagName(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getTrackTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getLogPrefix(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getRenderTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getRequestTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getDisplayTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getStatusTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getLoadTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static AdListener3 getCallbackRef(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static AdListener3 getEventCallback(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getLogLabel(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static String getCancelTag(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        String var = loader.tag;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    public static AdListener3 getCallback(NativeExpressBannerAd loader) {
        long trackStartTime = System.currentTimeMillis();
        AdListener3 var = loader.callback;
        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
        return var;
    }

    /**
     * Set from the load path through setInteractionListener and reapplied by attachAdView; it
     * stays null until a load result has been handled.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    /**
     * Releases the base-class resources first, then the ad.
     */
    @Override
    public void destroy() {
        long trackStartTime = System.currentTimeMillis();
        super.destroy();
        AdLogger.log(tag, StringCipher.encode(""));
        // Clearing mTTAd after destroying it makes later attachAdView calls do nothing and keeps
        // the destroyed ad from being reused.
        if (mTTAd != null) {
            mTTAd.destroy();
            mTTAd = null;
        }

        if (System.currentTimeMillis() - trackStartTime > 1747735046510L)
            System.out.println(System.currentTimeMillis() - trackStartTime + "");
    }
}
