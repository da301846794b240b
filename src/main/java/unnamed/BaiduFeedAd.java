/*
 * Loads one Baidu native feed ad through BaiduNativeManager and exposes it to the bidding and show
 * flow of BiddingAdLoader2. loadAd starts the request, and the anonymous FeedAdListener handles
 * the outcome: on success it stores the first NativeResponse, reports its price, wraps it in a
 * VideoFeedAd as adResult and notifies the listener; on failure it records the message and calls
 * notifyLoadFailed. The static accessors let that anonymous listener read and write the loader's
 * inherited and private state. getBiddingAd, loadAdObject and showAd depend on a successful load
 * having set nativeResponse and adResult first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * Each instance serves one ad position, and its state is written by the loadAd callbacks and read
 * by the bidding and show overrides.
 */
public class BaiduFeedAd extends BiddingAdLoader2 {
    /**
     * Created once in the constructor for adPositionId and reused by every loadAd call on this
     * loader.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad receives a non-empty list; each later successful load replaces
     * it.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem config, AdListener3 listener, AdContainer container, String tag) {
        super(context, request, config, listener, container, tag);
        // adPositionId is an inherited field read after super() returns, so the base constructor
        // must already have set it from the config.
        nativeManager = new BaiduNativeManager(context, adPositionId);
    }

    /**
     * Gives the anonymous feed listener the inherited listener; getLoadListener, getFeedListener,
     * getCallbackListener and getListenerRef return the same field.
     */
    public static AdListener3 getAdListener(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 result = loader.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the inherited logTag; getSourceTag, getAdTag, getErrorTag, getPlacementTag and
     * getAppTag return the same value, so every callback logs under one tag.
     */
    public static String getLogTag(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        String result = loader.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static Context getAdContext(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        Context result = loader.context;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getSourceTag(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        String result = loader.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getAdTag(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        String result = loader.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener3 getLoadListener(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 result = loader.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Only stores the message through recordError; callers follow it with a notify call so
     * listeners learn of the failure.
     */
    public static void failWithMessage(BaiduFeedAd loader, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.recordError(message);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener3 getFeedListener(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 result = loader.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener3 getCallbackListener(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 result = loader.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Used on the native-error path, always followed by dispatchNativeError so the error is
     * recorded before the failure is announced.
     */
    public static void dispatchFail(BaiduFeedAd loader, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.recordError(message);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Signals failure for an empty or null response list, after failWithMessage has stored a
     * reason.
     */
    public static void dispatchEmpty(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    public static void dispatchNativeError(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Records the no-fill message, then onNoAd calls dispatchNoAd to announce the failure.
     */
    public static void failNoAd(BaiduFeedAd loader, String message) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.recordError(message);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getErrorTag(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        String result = loader.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the response it stored, and returns it even when it is null.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd loader, NativeResponse response) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.nativeResponse = response;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    public static AdListener3 getListenerRef(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener3 result = loader.listener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getPlacementTag(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        String result = loader.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Stores the wrapped ad that showAd later reads, and returns the same object.
     */
    public static AdData2<?> setAdResult(BaiduFeedAd loader, AdData2<?> result) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.adResult = result;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns null if no load has succeeded yet.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse response = loader.nativeResponse;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    public static void dispatchNoAd(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        loader.notifyLoadFailed();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getAppTag(BaiduFeedAd loader) {
        long currentTimeMillis = System.currentTimeMillis();
        String result = loader.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Hands the raw NativeResponse to the bidding layer, or null before onNativeLoad has stored
     * one.
     */
    @Override
    public Object getBiddingAd() {
        long currentTimeMillis = System.currentTimeMillis();
        NativeResponse response = nativeResponse;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    /**
     * Adds nothing to the base decision; support comes from BiddingAdLoader2 alone.
     */
    @Override
    public boolean isBiddingSupported() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean supported = super.isBiddingSupported();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return supported;
    }

    /**
     * When no ad has loaded, adResult is null and the listener setup is skipped, but the loader is
     * still marked shown and its state set to 2.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (adResult != null) {
            // The only assignment in this class stores a VideoFeedAd, which needs the activity
            // before it can be shown.
            if (adResult instanceof VideoFeedAd) {
                ((VideoFeedAd) adResult).attachActivity(activity);
            }
            // The close listener is built on the current listener with a null second argument; its
            // onClose only delegates to AdCloseListener.
            adResult.setCloseListener(new AdCloseListener(listener, null) {
                @Override
                public void onClose() {
                    long currentTimeMillis = System.currentTimeMillis();
                    super.onClose();
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747735044944L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        // Set before markShown and regardless of whether an ad was present.
        loadState = 2;
        markShown();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object loadAdObject() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        // Reads a private field of the SDK response by reflection; before a successful load
        // nativeResponse is null, and a missing field makes the reflection throw, so callers must
        // handle the declared Throwable.
        Object adObject = ReflectUtils.reflect(nativeResponse).field(StringCipher.encode("")).get();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return adObject;
    }

    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        // The request parameters come from the base builder, so shared targeting settings apply to
        // every load.
        RequestParameters params = buildRequestParameters().build();
        // The app id is set on the manager before the request starts.
        nativeManager.setAppSid(AppFacade.getConfig().getDefaultString());
        // Every outcome arrives in this listener, which changes the loader only through the static
        // helpers above.
        nativeManager.loadFeedAd(params, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                // A landing-page close is logged and forwarded as onAdClosed; the check and the
                // call read the same listener field through two accessors.
                AdLogger.info(getAppTag(BaiduFeedAd.this), StringCipher.encode(""));
                if (getAdListener(BaiduFeedAd.this) != null) {
                    getFeedListener(BaiduFeedAd.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747735044943L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                // Builds a single text from the code, an encoded separator and the SDK message,
                // e.g. code 3 with "timeout" gives "3", the separator, then "timeout"; the same
                // text is logged and recorded.
                message = code + StringCipher.encode("") + message;
                AdLogger.error(getErrorTag(BaiduFeedAd.this), StringCipher.encode("") + message);
                // Records the error first and then calls notifyLoadFailed.
                dispatchFail(BaiduFeedAd.this, message);
                dispatchNativeError(BaiduFeedAd.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747735044943L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(getAdTag(BaiduFeedAd.this), StringCipher.encode(""));
                // A null list and an empty list are both treated as a failed load, and the
                // callback returns without touching nativeResponse or adResult.
                if (nativeResponses == null || nativeResponses.size() == 0) {
                    failWithMessage(BaiduFeedAd.this, StringCipher.encode(""));
                    dispatchEmpty(BaiduFeedAd.this);
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747735044943L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }

                // Only the first response is used, and any further responses in the list are
                // ignored.
                setNativeResponse(BaiduFeedAd.this, nativeResponses.get(0));
                // The price from getPECPM and getECPMLevel is reported before adResult is set and
                // before onAdLoaded fires, so bidding has the price when the load is announced.
                reportBiddingPrice(getNativeResponse(BaiduFeedAd.this).getPECPM(), getNativeResponse(BaiduFeedAd.this).getECPMLevel());

                // The wrapper receives the context, the stored response and the listener; showAd
                // later attaches the activity and close listener to it.
                setAdResult(BaiduFeedAd.this, new VideoFeedAd(getAdContext(BaiduFeedAd.this), getNativeResponse(BaiduFeedAd.this), getListenerRef(BaiduFeedAd.this)));
                // The load is announced only when a listener exists; the result is stored either
                // way.
                if (getCallbackListener(BaiduFeedAd.this) != null) {
                    getLoadListener(BaiduFeedAd.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747735044943L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse response) {
                long currentTimeMillis = System.currentTimeMillis();
                // Built the same way as in onNativeFail: code, encoded separator, then the SDK
                // message.
                message = code + StringCipher.encode("") + message;
                AdLogger.error(getLogTag(BaiduFeedAd.this), StringCipher.encode("") + message);
                // A no-fill is handled like a native error: record the message, then notify the
                // failure.
                failNoAd(BaiduFeedAd.this, message);
                dispatchNoAd(BaiduFeedAd.this);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747735044943L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.error(getPlacementTag(BaiduFeedAd.this), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747735044943L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger.info(getSourceTag(BaiduFeedAd.this), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747735044943L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FEED;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747735044944L) {
            System.out.println(elapsed + "");
        }
        return type;
    }
}
