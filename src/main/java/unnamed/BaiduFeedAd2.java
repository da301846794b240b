/*
 * Loads one native feed ad through BaiduNativeManager and shows it in an ad container, as a
 * bidding-capable loader built on BiddingAdLoader2. loadAd sends a request sized to the app screen
 * width at a 16:9 ratio. Its listener keeps the first NativeResponse, reports that response's
 * price, wraps it in a VideoFeedAd stored as adData, and tells the load listener the ad is ready.
 * Empty results, onNativeFail and onNoAd are instead reported as errors and end in notifyFailure.
 * showAd needs a container with a view and reads adData set by a finished load. The static helpers
 * let the anonymous listener read and write the outer instance's state.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd2 extends BiddingAdLoader2 {
    /**
     * Built once in the constructor from the inherited adPlacementId, and reused by every loadAd
     * call on this loader.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Stays null until onNativeLoad stores the first result, so getBiddingAd and loadAdObject see
     * null before a successful load.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 adListener, AdContainer adViewContainer, String adId) {
        super(context, adRequest, positionConfig, adListener, adViewContainer, adId);
        // adPlacementId is inherited, so it holds whatever value the base constructor left when
        // this line runs.
        nativeManager = new BaiduNativeManager(context, adPlacementId, true);
    }

    /**
     * Static wrapper so the anonymous FeedAdListener can call notifyFailure on this instance;
     * invokeNotifyFailure and invokeNotifyFailureB below do exactly the same.
     */
    public static void triggerNotifyFailure(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.notifyFailure();
        long wrapTime = System.currentTimeMillis() - startTime;
        // The difference of two currentTimeMillis readings is elapsed milliseconds, so the print
        // runs only when that gap exceeds the constant; the call's effect and result are the same
        // either way, as in every helper here.
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
    }

    /**
     * Returns the inherited positionId unchanged; getPositionIdForLog, ForRequest, ForLoad,
     * ForCallback and ForListener read the same field in the same way.
     */
    public static String getPositionId(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String str = baiduFeedAd2.positionId;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return str;
    }

    /**
     * Returns the inherited loadListener, which can be null; getAdListenerAlt and getAdListenerB
     * return the same field.
     */
    public static AdListener3 getAdListener(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = baiduFeedAd2.loadListener;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return adListener3;
    }

    public static String getPositionIdForLog(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String str = baiduFeedAd2.positionId;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return str;
    }

    public static String getPositionIdForRequest(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String str = baiduFeedAd2.positionId;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return str;
    }

    /**
     * Forwards the message to the inherited reportError; invokeReportErrorAlt and
     * invokeReportErrorB do the same.
     */
    public static void invokeReportError(BaiduFeedAd2 baiduFeedAd2, String str) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.reportError(str);
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
    }

    /**
     * The listener reads the stored response through this helper after setNativeResponse has
     * filled it in.
     */
    public static NativeResponse getNativeResponse(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        NativeResponse nativeResponse = baiduFeedAd2.nativeResponse;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return nativeResponse;
    }

    public static String getPositionIdForLoad(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String str = baiduFeedAd2.positionId;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return str;
    }

    public static void invokeReportErrorAlt(BaiduFeedAd2 baiduFeedAd2, String str) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.reportError(str);
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
    }

    /**
     * Stores the response and returns the same reference; onNativeLoad ignores the return value
     * and re-reads the field instead.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd2 baiduFeedAd2, NativeResponse nativeResponse) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.nativeResponse = nativeResponse;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return nativeResponse;
    }

    public static void invokeNotifyFailure(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.notifyFailure();
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
    }

    public static void invokeReportErrorB(BaiduFeedAd2 baiduFeedAd2, String str) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.reportError(str);
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
    }

    /**
     * Supplies the inherited context that onNativeLoad passes to the VideoFeedAd constructor.
     */
    public static Context getContext(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        Context context = baiduFeedAd2.context;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return context;
    }

    public static AdListener3 getAdListenerAlt(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = baiduFeedAd2.loadListener;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return adListener3;
    }

    public static String getPositionIdForCallback(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String str = baiduFeedAd2.positionId;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return str;
    }

    public static AdListener3 getAdListenerB(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener3 = baiduFeedAd2.loadListener;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return adListener3;
    }

    /**
     * Replaces the inherited adData that showAd later reads; returns the stored value unchanged.
     */
    public static AdData2 setAdData(BaiduFeedAd2 baiduFeedAd2, AdData2 adData2) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.adData = adData2;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return adData2;
    }

    public static void invokeNotifyFailureB(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        baiduFeedAd2.notifyFailure();
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
    }

    public static String getPositionIdForListener(BaiduFeedAd2 baiduFeedAd2) {
        long startTime = System.currentTimeMillis();
        String str = baiduFeedAd2.positionId;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return str;
    }

    @Override
    public Object getBiddingAd() {
        long startTime = System.currentTimeMillis();
        NativeResponse nativeResponse = this.nativeResponse;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return nativeResponse;
    }

    @Override
    public boolean isBiddingSupported() {
        long startTime = System.currentTimeMillis();
        boolean isBiddingSupported = super.isBiddingSupported();
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return isBiddingSupported;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Without a container or its view there is nothing to register, so the method logs,
        // reports and signals failure, and returns before touching adData or calling
        // registerAdView.
        if (this.adContainer == null || this.adContainer.getAdView() == null) {
            String strEncode = StringCipher.encode("");
            AdLogger.logError(positionId, strEncode);
            reportError(strEncode);
            notifyFailure();
            long wrapTime = System.currentTimeMillis() - startTime;
            if (wrapTime > 1747735044951L) {
                System.out.println(wrapTime + "");
                return;
            }
            return;
        }
        // adData is null when no load has succeeded; the activity and close listener are then
        // skipped, but registerAdView still runs.
        if (this.adData != null) {
            // Only a VideoFeedAd receives the activity; in this class onNativeLoad stores a
            // VideoFeedAd, so a loaded ad takes this branch.
            if (this.adData instanceof VideoFeedAd) {
                ((VideoFeedAd) this.adData).attachActivity(activity);
            }
            // The close listener is built around the current loadListener with null as its second
            // argument, and it is installed before registerAdView runs.
            this.adData.setCloseListener(new AdCloseListener(loadListener, null) {
                @Override
                public void onClose() {
                    // onClose only delegates to AdCloseListener's own onClose; the timing around
                    // it changes nothing.
                    long startTime = System.currentTimeMillis();
                    super.onClose();
                    long wrapTime = System.currentTimeMillis() - startTime;
                    if (wrapTime > 1747735044951L) {
                        System.out.println(wrapTime + "");
                    }
                }
            });
        }
        // Inherited registration of the container's view; it runs whenever the container check
        // passed.
        registerAdView();
        long wrapTime2 = System.currentTimeMillis() - startTime;
        if (wrapTime2 > 1747735044951L) {
            System.out.println(wrapTime2 + "");
        }
    }

    @Override
    public Object loadAdObject() throws Throwable {
        long startTime = System.currentTimeMillis();
        // Reads a field of the stored response by reflection, with the name taken from an encoded
        // string; any reflection failure propagates, as the method declares Throwable.
        Object obj = ReflectUtils.reflect(nativeResponse).field(StringCipher.encode("")).get();
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return obj;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        // Height is width divided by 1.7777778, about 16/9; for a width of 1080 the float result
        // is about 607.5 and the int cast truncates it to 607.
        int appScreenWidth = ScreenUtils.getAppScreenWidth();
        RequestParameters parameters = buildRequestParameters().setWidth(appScreenWidth).setHeight((int) (appScreenWidth / 1.7777778f)).build();
        // The app SID comes from global config and is set again before each request, so a changed
        // config applies on the next load.
        nativeManager.setAppSid(AppFacade.getConfig().getAppId());
        // Each callback runs on the anonymous listener and reaches the outer loader only through
        // the static helpers above.
        nativeManager.loadFeedAd(parameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onLpClosed() {
                long startTime2 = System.currentTimeMillis();
                AdLogger.logInfo(getPositionIdForListener(BaiduFeedAd2.this), StringCipher.encode(""));
                long wrapTime = System.currentTimeMillis() - startTime2;
                if (wrapTime > 1747735044950L) {
                    System.out.println(wrapTime + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long startTime2 = System.currentTimeMillis();
                AdLogger.logInfo(getPositionIdForRequest(BaiduFeedAd2.this), StringCipher.encode(""));
                // A null or empty list is handled like a failure: an error is reported and
                // notifyFailure runs, without setting nativeResponse or adData.
                if (list == null || list.size() == 0) {
                    String strEncode = StringCipher.encode("");
                    invokeReportError(BaiduFeedAd2.this, strEncode);
                    triggerNotifyFailure(BaiduFeedAd2.this);
                    long wrapTime = System.currentTimeMillis() - startTime2;
                    if (wrapTime > 1747735044950L) {
                        System.out.println(wrapTime + "");
                        return;
                    }
                    return;
                }
                // The response must be stored first, because the price report, the VideoFeedAd and
                // the preload below all read it back through getNativeResponse.
                setNativeResponse(BaiduFeedAd2.this, list.get(0));
                // The bidding price uses the response's PECPM and ECPM level, reported before the
                // load listener hears of success.
                reportBiddingPrice(getNativeResponse(BaiduFeedAd2.this).getPECPM(), getNativeResponse(BaiduFeedAd2.this).getECPMLevel());
                // adData wraps the context, the response and the load listener, so showAd can
                // later attach the activity and a close listener.
                setAdData(BaiduFeedAd2.this, new VideoFeedAd(getContext(BaiduFeedAd2.this), getNativeResponse(BaiduFeedAd2.this), getAdListenerB(BaiduFeedAd2.this)));
                ((XAdNativeResponse) getNativeResponse(BaiduFeedAd2.this)).preloadVideoMaterial();
                // The success callback is skipped when no load listener is set; the price report
                // and adData setup above still happen.
                if (getAdListener(BaiduFeedAd2.this) != null) {
                    getAdListenerAlt(BaiduFeedAd2.this).onAdLoaded();
                }
                long wrapTime2 = System.currentTimeMillis() - startTime2;
                if (wrapTime2 > 1747735044950L) {
                    System.out.println(wrapTime2 + "");
                }
            }

            @Override
            public void onNativeFail(int i, String str, NativeResponse nativeResponse) {
                long startTime2 = System.currentTimeMillis();
                String str2 = i + StringCipher.encode("") + str;
                AdLogger.logError(getPositionIdForLoad(BaiduFeedAd2.this), StringCipher.encode("") + str2);
                invokeReportErrorAlt(BaiduFeedAd2.this, str2);
                // Runs after reportError, so the error is recorded before failure is signalled.
                invokeNotifyFailure(BaiduFeedAd2.this);
                long wrapTime = System.currentTimeMillis() - startTime2;
                if (wrapTime > 1747735044950L) {
                    System.out.println(wrapTime + "");
                }
            }

            @Override
            public void onNoAd(int i, String str, NativeResponse nativeResponse) {
                long startTime2 = System.currentTimeMillis();
                String str2 = i + StringCipher.encode("") + str;
                AdLogger.logError(getPositionId(BaiduFeedAd2.this), StringCipher.encode("") + str2);
                invokeReportErrorB(BaiduFeedAd2.this, str2);
                invokeNotifyFailureB(BaiduFeedAd2.this);
                long wrapTime = System.currentTimeMillis() - startTime2;
                if (wrapTime > 1747735044950L) {
                    System.out.println(wrapTime + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long startTime2 = System.currentTimeMillis();
                AdLogger.logInfo(getPositionIdForCallback(BaiduFeedAd2.this), StringCipher.encode(""));
                long wrapTime = System.currentTimeMillis() - startTime2;
                if (wrapTime > 1747735044950L) {
                    System.out.println(wrapTime + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long startTime2 = System.currentTimeMillis();
                AdLogger.logInfo(getPositionIdForLog(BaiduFeedAd2.this), StringCipher.encode(""));
                long wrapTime = System.currentTimeMillis() - startTime2;
                if (wrapTime > 1747735044950L) {
                    System.out.println(wrapTime + "");
                }
            }
        });
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.FEED;
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return adSourceType;
    }

    @Override
    public boolean isNativeAd() {
        long startTime = System.currentTimeMillis();
        long wrapTime = System.currentTimeMillis() - startTime;
        if (wrapTime > 1747735044951L) {
            System.out.println(wrapTime + "");
        }
        return true;
    }
}
