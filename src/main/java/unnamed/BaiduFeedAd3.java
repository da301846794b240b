/*
 * Loads one Baidu native feed ad for a bidding slot and turns the first returned response into
 * either a video or an image ad object. loadAd sends the request through the BaiduNativeManager
 * made in the constructor. The SDK listener's callbacks then either store the response, report its
 * price and set adData, or record a reason and end the load. showAd later uses adData and starts
 * exposure, while getBiddingAd and loadAdObject read the stored response. The static accessors at
 * the end let the anonymous listener read and write the loader's fields and call its base-class
 * methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * The load result lives in two places: the Baidu response held here and the inherited adData,
 * which showAd reads.
 */
public class BaiduFeedAd3 extends BiddingAdLoader2 {

    /**
     * Made once per loader in the constructor and reused for every loadAd call.
     */
    private BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list; a later successful load replaces it with
     * that load's first entry.
     */
    private NativeResponse nativeResponse;

    public BaiduFeedAd3(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String adPositionId) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, adPositionId);
        // Uses the inherited placementId, which the base constructor has already handled because
        // Java runs super before this line.
        nativeManager = new BaiduNativeManager(context, placementId);
    }

    @Override
    public Object getBiddingAd() {
        long j = System.currentTimeMillis();
        // Returns the raw response rather than adData, so callers get null when no load has
        // succeeded yet.
        Object finish = nativeResponse;
        long elapsed = System.currentTimeMillis() - j;
        // The timing check only prints the elapsed milliseconds and never changes the returned
        // value; the same pattern wraps every method below.
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    @Override
    public boolean isBiddingSupported() {
        long j = System.currentTimeMillis();
        // No bidding rule of its own; the answer comes from BiddingAdLoader2.
        boolean finish = super.isBiddingSupported();
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    @Override
    public void showAd(Activity activity) {
        long j = System.currentTimeMillis();
        // With no loaded ad there is nothing to attach or listen to, but startExposure still runs
        // afterwards.
        if (adData != null) {
            // Only the video form needs the Activity; a NativeFeedAd is shown without one.
            if (adData instanceof VideoFeedAd) {
                ((VideoFeedAd) adData).attachActivity(activity);
            }
            // The anonymous subclass adds only timing, so closing behaves as the AdCloseListener
            // built from adListener and a null second argument.
            adData.setCloseListener(new AdCloseListener(adListener, null) {
                @Override
                public void onClose() {
                    long j = System.currentTimeMillis();
                    super.onClose();
                    long elapsed = System.currentTimeMillis() - j;
                    if (elapsed > 1747735044954L) {
                        System.out.println(elapsed + "");
                    }
                }
            });
        }
        startExposure();
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object loadAdObject() throws Throwable {
        long j = System.currentTimeMillis();
        // Reads one field of the stored response by a name produced by StringCipher.encode,
        // through ReflectUtils; any reflection failure goes to the caller through the throws
        // clause.
        Object finish = ReflectUtils.reflect(nativeResponse).field(StringCipher.encode("")).get();
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    @Override
    public void loadAd() {
        long j = System.currentTimeMillis();
        // buildRequestParameters is inherited and supplies the base request; only the width is
        // adjusted here.
        RequestParameters.Builder builder = buildRequestParameters();
        int width = 0;
        // The container or its view may be absent, and then width stays 0.
        ViewGroup group = adContainer != null ? adContainer.getAdView() : null;
        if (group != null) {
            width = group.getWidth();
        }
        // Example: a view laid out 720 px wide sets width 720; a view not yet measured reports 0
        // and the builder keeps whatever width it already had.
        if (width > 0) {
            builder.setWidth(width);
        }
        // The app sid is read from AppFacade's config on each load, so a changed config applies to
        // the next request.
        nativeManager.setAppSid(AppFacade.getConfig().getAppSid());
        // Results come back only through the listener below; loadAd itself sets no result fields.
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeFail(int code, String message, NativeResponse response) {
                long j = System.currentTimeMillis();
                // Example: code 3 with message m gives the text 3, then the encoded separator,
                // then m.
                String reason = code + StringCipher.encode("") + message;
                AdLogger.error(getSlotId(BaiduFeedAd3.this), StringCipher.encode("") + reason);
                // The reason is stored before finishLoad, so the base class already holds it when
                // the load ends.
                applyFailReason(BaiduFeedAd3.this, reason);
                finishFail(BaiduFeedAd3.this);
                long elapsed = System.currentTimeMillis() - j;
                if (elapsed > 1747735044953L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                long j = System.currentTimeMillis();
                AdLogger.info(getErrorMessage(BaiduFeedAd3.this), StringCipher.encode(""));
                // A null list and an empty list both go to the no-fill branch below.
                if (list != null && list.size() != 0) {
                    // Only the first response is kept; any further entries are ignored.
                    setNativeResponse(BaiduFeedAd3.this, list.get(0));
                    // Reports the response's price and ECPM level through the inherited bidding
                    // hook before adData is built.
                    reportBiddingPrice(getNativeResponse(BaiduFeedAd3.this).getPECPM(), getNativeResponse(BaiduFeedAd3.this).getECPMLevel());
                    // Style 37 is served as a video feed ad whose material is preloaded
                    if (getNativeResponse(BaiduFeedAd3.this).getStyleType() == 37) {
                        AdLogger.info(getCodeId(BaiduFeedAd3.this), StringCipher.encode(""));
                        // The VideoFeedAd gets the context, the response and adListener; the cast
                        // on the next line assumes the SDK returned an XAdNativeResponse and
                        // throws ClassCastException otherwise.
                        setVideoAd(BaiduFeedAd3.this, new VideoFeedAd(getContext(BaiduFeedAd3.this), getNativeResponse(BaiduFeedAd3.this), (getCallbackListener(BaiduFeedAd3.this))));
                        ((XAdNativeResponse) getNativeResponse(BaiduFeedAd3.this)).preloadVideoMaterial();
                    } else {
                        AdLogger.info(getTagId(BaiduFeedAd3.this), StringCipher.encode(""));
                        // Any other style type becomes a NativeFeedAd built from the same response
                        // and adListener.
                        setImageAd(BaiduFeedAd3.this, new NativeFeedAd(getNativeResponse(BaiduFeedAd3.this), (getFeedListener(BaiduFeedAd3.this))));
                    }
                    // getExposureListener returns adListener, so this only guards against a null
                    // listener before onAdLoaded.
                    if (getExposureListener(BaiduFeedAd3.this) != null) {
                        // The success path ends by notifying adListener; the failure, no-ad and
                        // empty branches instead end with finishLoad.
                        getAdListener(BaiduFeedAd3.this).onAdLoaded();
                    }
                    long elapsed = System.currentTimeMillis() - j;
                    if (elapsed > 1747735044953L) {
                        System.out.println(elapsed + "");
                    }
                } else {
                    // An empty response list is recorded with an encoded reason and ends the load
                    // the same way a failure does.
                    applyLoadError(BaiduFeedAd3.this, StringCipher.encode(""));
                    finishEmptyLoad(BaiduFeedAd3.this);
                    long elapsed = System.currentTimeMillis() - j;
                    if (elapsed > 1747735044953L) {
                        System.out.println(elapsed + "");
                    }
                }
            }

            @Override
            public void onLpClosed() {
                long j = System.currentTimeMillis();
                // A landing page close only logs under slotId.
                AdLogger.info(getRequestId(BaiduFeedAd3.this), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - j;
                if (elapsed > 1747735044953L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onNoAd(int code, String message, NativeResponse response) {
                long j = System.currentTimeMillis();
                // Built the same way as in onNativeFail: code, then separator, then message.
                String reason = code + StringCipher.encode("") + message;
                AdLogger.error(getSourceId(BaiduFeedAd3.this), StringCipher.encode("") + reason);
                // No fill follows the same order as a failure: reason first, then finishLoad.
                applyNoAdReason(BaiduFeedAd3.this, reason);
                finishNoAd(BaiduFeedAd3.this);
                long elapsed = System.currentTimeMillis() - j;
                if (elapsed > 1747735044953L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                long j = System.currentTimeMillis();
                // Both download outcomes only log; they change neither adData nor the listener
                // state.
                AdLogger.info(getAdUnitId(BaiduFeedAd3.this), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - j;
                if (elapsed > 1747735044953L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                long j = System.currentTimeMillis();
                AdLogger.info(getPlacementId(BaiduFeedAd3.this), StringCipher.encode(""));
                long elapsed = System.currentTimeMillis() - j;
                if (elapsed > 1747735044953L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long j = System.currentTimeMillis();
        // This loader reports FEED whatever style was loaded.
        AdSourceType finish = AdSourceType.FEED;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }


    /**
     * The static accessors below let the anonymous SDK listener reach this loader's fields and
     * base-class methods through an explicit instance.
     */
    public static AdListener3 getAdListener(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        AdListener3 finish = loader.adListener;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    /**
     * Returns the stored response so the caller can use it directly.
     */
    public static NativeResponse setNativeResponse(final BaiduFeedAd3 loader, final NativeResponse response) {
        long j = System.currentTimeMillis();
        loader.nativeResponse = response;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return response;
    }

    /**
     * finishFail, finishEmptyLoad and finishNoAd all just call finishLoad; they differ only in
     * which callback uses them.
     */
    public static void finishFail(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        loader.finishLoad();
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * setImageAd and setVideoAd write the same adData field, so whichever runs last decides what
     * showAd displays.
     */
    public static AdData2 setImageAd(final BaiduFeedAd3 loader, final AdData2 data) {
        long j = System.currentTimeMillis();
        loader.adData = data;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Returns slotId; getPlacementId, getRequestId, getTagId, getCodeId, getSourceId, getAdUnitId
     * and getSlotId return the same field and serve as log tags.
     */
    public static String getErrorMessage(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static Context getContext(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        Context finish = loader.context;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    /**
     * applyLoadError, applyFailReason and applyNoAdReason all pass the reason to applyReason
     * unchanged.
     */
    public static void applyLoadError(final BaiduFeedAd3 loader, final String reason) {
        long j = System.currentTimeMillis();
        loader.applyReason(reason);
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getPlacementId(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static AdData2 setVideoAd(final BaiduFeedAd3 loader, final AdData2 data) {
        long j = System.currentTimeMillis();
        loader.adData = data;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return data;
    }

    /**
     * Like getAdListener, getExposureListener and getCallbackListener, this returns adListener.
     */
    public static AdListener3 getFeedListener(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        AdListener3 finish = loader.adListener;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static void finishEmptyLoad(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        loader.finishLoad();
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }

    public static AdListener3 getExposureListener(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        AdListener3 finish = loader.adListener;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static String getSlotId(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static AdListener3 getCallbackListener(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        AdListener3 finish = loader.adListener;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static String getRequestId(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static String getTagId(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static String getCodeId(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static String getSourceId(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    /**
     * Reads the field at call time, so each use inside onNativeLoad sees the response just set by
     * setNativeResponse.
     */
    public static NativeResponse getNativeResponse(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        NativeResponse finish = loader.nativeResponse;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static String getAdUnitId(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        String finish = loader.slotId;
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
        return finish;
    }

    public static void applyFailReason(final BaiduFeedAd3 loader, final String reason) {
        long j = System.currentTimeMillis();
        loader.applyReason(reason);
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }

    public static void applyNoAdReason(final BaiduFeedAd3 loader, final String reason) {
        long j = System.currentTimeMillis();
        loader.applyReason(reason);
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used by onNoAd after its reason has been applied.
     */
    public static void finishNoAd(final BaiduFeedAd3 loader) {
        long j = System.currentTimeMillis();
        loader.finishLoad();
        long elapsed = System.currentTimeMillis() - j;
        if (elapsed > 1747735044954L) {
            System.out.println(elapsed + "");
        }
    }
}
