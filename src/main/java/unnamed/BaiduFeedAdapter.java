/*
 * Loads one feed ad through the Baidu native SDK and adapts it to the app's bidding ad loader.
 * loadAd sets the app sid and issues a feed request. The success callback keeps the first
 * NativeResponse, reports its price, wraps it as a VideoFeedAd or NativeFeedAd in the inherited
 * feedAd field, and then fires onAdLoaded. Failure, no-ad and empty-list callbacks record an error
 * string before calling handleFailure. render reads feedAd, so it only shows an ad after a
 * successful load; the static helpers let the anonymous listener reach the adapter's inherited
 * state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度信息流
 */
public class BaiduFeedAdapter extends BiddingAdLoader2 {
    /**
     * First response of the last successful load. It stays null until onNativeLoad receives a
     * non-empty list, and getBiddingAd, loadAdObject and the ad wrappers all read it.
     */
    private NativeResponse response;
    /**
     * Created once in the constructor and reused by every loadAd call on this adapter.
     */
    private BaiduNativeManager nativeManager;

    public BaiduFeedAdapter(
            Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig,
            AdListener3 adListener, AdContainer adContainer, String placementName
    ) {
        super(context, adRequest, positionConfig, adListener, adContainer, placementName);
        // adPlacementId is inherited and read only after super returns, so the manager is bound to
        // whatever value the superclass holds at that point.
        nativeManager = new BaiduNativeManager(context, adPlacementId);
    }

    /**
     * Used by onNoAd after the error string has been recorded, so handleFailure runs with the
     * error already stored.
     */
    public static void notifyNoAd(BaiduFeedAdapter baiduFeedAdapter) {
        // Each method here brackets its real work with two currentTimeMillis readings and prints
        // the difference only when it exceeds a fixed constant; the wrapped call or field access
        // is the method's only other effect.
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.handleFailure();
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    /**
     * Four accessors return the same adListener field: this one, getAdCallbackRef, getListener and
     * getAdListener. Changing one has no effect on the others' callers.
     */
    public static AdListener3 getAdCallback(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        AdListener3 adCallback = baiduFeedAdapter.adListener;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return adCallback;
    }

    /**
     * Returns its argument unchanged, so a caller can store and use the response in one
     * expression.
     */
    public static NativeResponse setResponse(BaiduFeedAdapter baiduFeedAdapter, NativeResponse nativeResponse) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.response = nativeResponse;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return nativeResponse;
    }

    /**
     * Used by onNativeFail after reportError, which keeps the record-then-fail order the other
     * failure paths also follow.
     */
    public static void notifyFail(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.handleFailure();
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    /**
     * Writes the same feedAd field as setVideoAd, so whichever wrapper was stored last is the one
     * render shows.
     */
    public static AdData2 setNativeAd(BaiduFeedAdapter baiduFeedAdapter, AdData2 nativeAd) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.feedAd = nativeAd;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return nativeAd;
    }

    /**
     * Eight static accessors return placementName: this one, getLogTag, getLogName, getAdKey,
     * getDebugTag, getPlacementName, getChannelName and getAdSourceName. Every log line in loadAd
     * is therefore tagged with the placement name.
     */
    public static String getPositionId(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    /**
     * Supplies the constructor's context to VideoFeedAd; NativeFeedAd is built without one.
     */
    public static Context getContext(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        Context context = baiduFeedAdapter.context;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return context;
    }

    /**
     * setLoadError, reportError and reportNoAdError all reduce to recordError; only the calling
     * callback differs.
     */
    public static void setLoadError(BaiduFeedAdapter baiduFeedAdapter, String error) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.recordError(error);
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    public static String getLogTag(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    /**
     * Stores the video wrapper in feedAd, replacing any wrapper stored there earlier.
     */
    public static AdData2 setVideoAd(BaiduFeedAdapter baiduFeedAdapter, AdData2 videoAd) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.feedAd = videoAd;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return videoAd;
    }

    public static AdListener3 getAdCallbackRef(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        AdListener3 adCallback = baiduFeedAdapter.adListener;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return adCallback;
    }

    /**
     * Ends the empty-list path of onNativeLoad, which returns right after this call without
     * touching response or feedAd.
     */
    public static void notifyEmptyResult(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.handleFailure();
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    public static AdListener3 getListener(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        AdListener3 adCallback = baiduFeedAdapter.adListener;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return adCallback;
    }

    public static String getLogName(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    public static AdListener3 getAdListener(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        AdListener3 adCallback = baiduFeedAdapter.adListener;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return adCallback;
    }

    public static String getAdKey(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    public static String getDebugTag(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    public static String getPlacementName(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    public static String getChannelName(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    /**
     * Returns null if no load has succeeded yet. onNativeLoad calls it only after setResponse, so
     * there it returns the list's first element.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        NativeResponse nativeResponse = baiduFeedAdapter.response;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return nativeResponse;
    }

    public static String getAdSourceName(BaiduFeedAdapter baiduFeedAdapter) {
        long startTs = System.currentTimeMillis();
        String placementName = baiduFeedAdapter.placementName;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return placementName;
    }

    public static void reportError(BaiduFeedAdapter baiduFeedAdapter, String errorCode) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.recordError(errorCode);
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    public static void reportNoAdError(BaiduFeedAdapter baiduFeedAdapter, String errorCode) {
        long startTs = System.currentTimeMillis();
        baiduFeedAdapter.recordError(errorCode);
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    /**
     * Hands the raw SDK response, not the feedAd wrapper, to the bidding logic; the result is null
     * before a successful load.
     */
    @Override
    public Object getBiddingAd() {
        long startTs = System.currentTimeMillis();
        NativeResponse nativeResponse = this.response;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return nativeResponse;
    }

    /**
     * Adds nothing to the superclass decision apart from the timing check.
     */
    @Override
    public boolean isBiddingSupported() {
        long startTs = System.currentTimeMillis();
        boolean biddingSupported = super.isBiddingSupported();
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return biddingSupported;
    }

    /**
     * Can be called whether or not a load succeeded. With a null feedAd it skips the wrapper setup
     * but still updates loadState and calls onRenderStart.
     */
    @Override
    public void render(Activity activity) {
        long startTs = System.currentTimeMillis();
        final AdData2 finFeedAd = this.feedAd;
        if (finFeedAd != null) {
            // Only the video wrapper is given the activity; the native wrapper is shown without
            // one.
            if (finFeedAd instanceof VideoFeedAd) {
                ((VideoFeedAd) finFeedAd).attachActivity(activity);
            }
            // The close listener gets the current adListener and a null second argument, and its
            // onClose only delegates to the superclass.
            finFeedAd.setCloseListener(new AdCloseListener(adListener, null) {
                @Override
                public void onClose() {
                    long finRawStartTs = System.currentTimeMillis();
                    super.onClose();
                    long finRawEndTs = System.currentTimeMillis();
                    long finRawCostTs = finRawEndTs - finRawStartTs;
                    if (finRawCostTs > 1747735044943L) {
                        System.out.println(finRawCostTs + "");
                    }
                }
            });
        }
        // Set on every render, including when feedAd is null, and before onRenderStart so that
        // onRenderStart sees state 2.
        loadState = 2;
        onRenderStart();
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    /**
     * Reads a field of the stored response by reflection. Nothing is caught here, so any failure,
     * such as a missing field or a response not yet loaded, reaches the caller as the declared
     * Throwable.
     */
    @Override
    public Object loadAdObject() throws Throwable {
        long startTs = System.currentTimeMillis();
        Object result = ReflectUtils.reflect(response).field(StringCipher.encode("")).get();
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return result;
    }

    @Override
    public void loadAd() {
        long startTs = System.currentTimeMillis();
        // buildRequestParameters comes from the superclass and returns a builder; the request uses
        // its built result unchanged.
        RequestParameters requestParameters = buildRequestParameters().build();
        // The app sid is set on every load and before loadFeedAd, so each request carries the
        // value the app config holds at that moment.
        nativeManager.setAppSid(AppFacade.getConfig().getDefaultString());
        // All results arrive through this listener. loadAd itself only issues the request and
        // reports nothing to adListener.
        nativeManager.loadFeedAd(
            requestParameters, new BaiduNativeManager.FeedAdListener() {

            // Only logs; closing the landing page does not change load state.
            @Override
            public void onLpClosed() {
                long finRawStartTs = System.currentTimeMillis();
                AdLogger.logInfo(getAdKey(BaiduFeedAdapter.this), StringCipher.encode(""));
                long finRawEndTs = System.currentTimeMillis();
                long finRawCostTs = finRawEndTs - finRawStartTs;
                if (finRawCostTs > 1747735044942L) {
                    System.out.println(finRawCostTs + "");
                }
            }

            // Joins reason and message into one string with a separator, for example reason 3 with
            // message m gives 3, then the separator, then m. The same string is logged and
            // recorded before handleFailure runs.
            @Override
            public void onNativeFail(int reason, String message, NativeResponse nativeResponse) {
                long finRawStartTs = System.currentTimeMillis();
                String str = reason + StringCipher.encode("") + message;
                AdLogger.logError(getLogName(BaiduFeedAdapter.this), StringCipher.encode("") + str);
                reportError(BaiduFeedAdapter.this, str);
                notifyFail(BaiduFeedAdapter.this);
                long finRawEndTs = System.currentTimeMillis();
                long finRawCostTs = finRawEndTs - finRawStartTs;
                if (finRawCostTs > 1747735044942L) {
                    System.out.println(finRawCostTs + "");
                }
            }

            /**
             * 广告加载成功，返回的列表不保证一定有值。
             */
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // Receives SDK responses for the request made in loadAd.
                long finRawStartTs = System.currentTimeMillis();
                AdLogger.logInfo(getPositionId(BaiduFeedAdapter.this), StringCipher.encode(""));
                // A null or empty list is handled as a failure. Neither response nor feedAd is
                // changed, and onAdLoaded is not called.
                if (null == list || list.size() == 0) {
                    setLoadError(BaiduFeedAdapter.this, StringCipher.encode(""));
                    notifyEmptyResult(BaiduFeedAdapter.this);
                    long finRawEndTs = System.currentTimeMillis();
                    long finRawCostTs = finRawEndTs - finRawStartTs;
                    if (finRawCostTs > 1747735044942L) {
                        System.out.println(finRawCostTs + "");
                    }
                    return;
                }
                // Only index 0 is used; with a list of three responses the other two are ignored.
                NativeResponse response = list.get(0);
                // The response is stored first because every following step reads it back through
                // getNativeResponse.
                setResponse(BaiduFeedAdapter.this, response);
                // The price is reported from the stored response before any wrapper exists, so
                // bidding sees it even if wrapping later throws.
                reportBiddingPrice(getNativeResponse(BaiduFeedAdapter.this).getPECPM(),
                    getNativeResponse(BaiduFeedAdapter.this).getECPMLevel());
                // A style type of exactly 37 selects the video wrapper; any other value falls to
                // the native wrapper.
                boolean isVideo = getNativeResponse(BaiduFeedAdapter.this).getStyleType() == 37;
                if (isVideo) {
                    AdLogger.logInfo(getPlacementName(BaiduFeedAdapter.this),
                        StringCipher.encode(""));
                    // The video path also preloads video material; that method is on
                    // XAdNativeResponse, so the stored response is cast to that type.
                    setVideoAd(BaiduFeedAdapter.this,
                        new VideoFeedAd(getContext(BaiduFeedAdapter.this),
                            getNativeResponse(BaiduFeedAdapter.this),
                            getAdListener(BaiduFeedAdapter.this)));
                    ((XAdNativeResponse) (getNativeResponse(BaiduFeedAdapter.this))).preloadVideoMaterial();
                } else {
                    // Logs the native path under the placement name before the wrapper is built.
                    AdLogger.logInfo(getDebugTag(BaiduFeedAdapter.this), StringCipher.encode(""));
                    // The native wrapper receives the same response and listener as the video one,
                    // but no context.
                    setNativeAd(BaiduFeedAdapter.this,
                        new NativeFeedAd(getNativeResponse(BaiduFeedAdapter.this),
                            getAdCallbackRef(BaiduFeedAdapter.this)));
                }
                // onAdLoaded fires only after feedAd is set, so a listener that calls render at
                // once finds the wrapper in place.
                if (getListener(BaiduFeedAdapter.this) != null) {
                    getAdCallback(BaiduFeedAdapter.this).onAdLoaded();
                }
                long finRawEndTs = System.currentTimeMillis();
                long finRawCostTs = finRawEndTs - finRawStartTs;
                if (finRawCostTs > 1747735044942L) {
                    System.out.println(finRawCostTs + "");
                }
            }

            // Mirrors onNativeFail: it builds the same reason-message string, logs it, records it,
            // and only then calls handleFailure.
            @Override
            public void onNoAd(int reason, String message, NativeResponse nativeResponse) {
                long finRawStartTs = System.currentTimeMillis();
                String str = reason + StringCipher.encode("") + message;
                AdLogger.logError(getChannelName(BaiduFeedAdapter.this), StringCipher.encode("") + str);
                reportNoAdError(BaiduFeedAdapter.this, str);
                notifyNoAd(BaiduFeedAdapter.this);
                long finRawEndTs = System.currentTimeMillis();
                long finRawCostTs = finRawEndTs - finRawStartTs;
                if (finRawCostTs > 1747735044942L) {
                    System.out.println(finRawCostTs + "");
                }
            }
            
            // Only logs; a failed video download leaves the stored ad and load state untouched.
            @Override
            public void onVideoDownloadFailed() {
                long finRawStartTs = System.currentTimeMillis();
                AdLogger.logInfo(getAdSourceName(BaiduFeedAdapter.this), StringCipher.encode(""));
                long finRawEndTs = System.currentTimeMillis();
                long finRawCostTs = finRawEndTs - finRawStartTs;
                if (finRawCostTs > 1747735044942L) {
                    System.out.println(finRawCostTs + "");
                }
            }
            
            // Only logs; the video ad was already reported as loaded before this callback.
            @Override
            public void onVideoDownloadSuccess() {
                long finRawStartTs = System.currentTimeMillis();
                AdLogger.logInfo(getLogTag(BaiduFeedAdapter.this), StringCipher.encode(""));
                long finRawEndTs = System.currentTimeMillis();
                long finRawCostTs = finRawEndTs - finRawStartTs;
                if (finRawCostTs > 1747735044942L) {
                    System.out.println(finRawCostTs + "");
                }
            }
        });
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
    }

    /**
     * Returns FEED for every instance, whichever wrapper was chosen.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long startTs = System.currentTimeMillis();
        AdSourceType result = AdSourceType.FEED;
        long finEndTs = System.currentTimeMillis();
        long finRawCostTs = finEndTs - startTs;
        if (finRawCostTs > 1747735044943L) {
            System.out.println(finRawCostTs + "");
        }
        return result;
    }
}
