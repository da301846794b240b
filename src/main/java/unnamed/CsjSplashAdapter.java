/*
 * Loads and shows a splash ad through the open ad SDK, with an optional small "click-eye" view
 * that stays on screen after the splash closes. loadSplashAd builds a slot with buildAdSlot2 and
 * requests the ad. On render success it keeps the ad, reports it as loaded, and attaches show,
 * click and close callbacks that are forwarded to adListener. A later showSplash call puts the
 * splash view into the container; in icon mode it also wires a ClickEyeListener and binds the
 * shared SplashAdManager singleton. The close callback and ClickEyeListener both clear that shared
 * manager, so its state lasts for one splash. Bidding token and bid data come from the same slot
 * builder and the stored ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * Relies on base-class state (context, codeId, bidAdm, adId, adListener, adContainer) and helpers
 * such as buildAdSlot, applySlotParams, markLoadFailed and recordError.
 */
public class CsjSplashAdapter extends BidAdLoader {

    /**
     * Null until onSplashRenderSuccess runs; showSplash, getRequestExtra and buildBiddingJson all
     * read it.
     */
    private CSJSplashAd splashAd;
    /**
     * Fixed from the config item, it picks the slot-building path, whether showSplash sets up
     * click-eye, and whether the manager is cleared on close.
     */
    private final boolean useIcon;
    /**
     * Stays null until setupClickEye runs, so in icon mode checkClickEyeState logs nothing before
     * a show.
     */
    private SplashAdManager clickEyeManager;
    private ClickEyeListener clickEyeListener;

    public CsjSplashAdapter(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem item, 
                          AdListener3 listener, AdContainer container, String codeId) {
        super(context, request, item, listener, container, codeId);
        this.useIcon = item.isUseIcon();
    }

    /**
     * Logs whether the click-eye view is showing and shows a toast only when logging is on and it
     * is not showing; icon mode with no bound manager takes neither branch.
     */
    private void checkClickEyeState() {
        if (useIcon && clickEyeManager != null) {
            boolean shown = clickEyeManager.isClickEyeShown();
            String message = StringCipher.encode("") + shown;
            AdLogger.info(null, message);
            if (AppFacade.isLogEnabled() && !shown) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } else if (!useIcon) {
            AdLogger.debug(null, StringCipher.encode(""));
        }
    }

    /**
     * Container view and the enabled flag are read from adContainer at this moment, and the
     * manager is bound to the ad, its view and the activity's decor view.
     */
    private void setupClickEye(Activity activity, CSJSplashAd ad, View view) {
        if (ad != null && view != null) {
            clickEyeListener = new ClickEyeListener(activity, ad, adContainer.getContainerView(), view, adContainer.isClickEyeEnabled());
            ad.setSplashClickEyeListener(clickEyeListener);
            clickEyeManager = SplashAdManager.getInstance();
            clickEyeManager.bind(ad, view, activity.getWindow().getDecorView());
        }
    }

    /**
     * Outside icon mode this falls back to the base slot; otherwise the image size starts at
     * 1080x1920 and is replaced by the container's measured size, e.g. a laid-out 720x1280
     * container gives 720x1280.
     */
    private AdSlot buildAdSlot2() {
        if (!useIcon) {
            return buildAdSlot();
        }
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setImageAcceptedSize(1080, 1920);
        if (adContainer != null) {
            ViewGroup container = adContainer.getContainerView();
            if (container != null) {
                int width = container.getWidth();
                int height = container.getHeight();
                if (width > 0 && height > 0) {
                    builder.setImageAcceptedSize(width, height);
                } else {
                    int screenWidth = ScreenUtils.getAppScreenWidth();
                    int screenHeight = ScreenUtils.getAppScreenHeight();
                    builder.setImageAcceptedSize(screenWidth, screenHeight);
                }
            }
        }
        // The bid payload is attached only when bidAdm holds text, so a plain request carries no
        // bid.
        if (!TextUtils.isEmpty(bidAdm)) {
            builder.withBid(bidAdm);
        }
        applySlotParams(builder);
        return builder.build();
    }

    @Override
    public void showSplash(Activity activity) {
        // Does nothing until render success has stored the ad and a container view exists.
        if (splashAd != null && adContainer != null && adContainer.getContainerView() != null) {
            splashAd.showSplashView(adContainer.getContainerView());
            if (useIcon) {
                AdLogger.info(adId, StringCipher.encode(""));
                // Click-eye setup follows showSplashView so the SDK's splash view is available to
                // bind.
                setupClickEye(activity, splashAd, splashAd.getSplashView());
            } else {
                AdLogger.log(adId, StringCipher.encode(""));
            }
        }
    }

    @Override
    public void loadSplashAd() {
        AdSlot adSlot = buildAdSlot2();
        TTAdNative nativeAd = createAdNative2();
        TTAdNative.CSJSplashAdListener splashListener = new TTAdNative.CSJSplashAdListener() {
            // Left empty: the ad counts as ready only after render success.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Failure is marked first, then the SDK code and message are recorded joined into
                // one string.
                markLoadFailed();
                recordError(error.getCode() + StringCipher.encode("") + error.getMsg());
                AdLogger.log(adId, StringCipher.encode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                AdLogger.log(adId, StringCipher.encode(""));
                // Stored before onAdLoaded so a listener that calls showSplash at once finds the
                // ad.
                splashAd = ad;
                applyExtras(ad.getMediaExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                // Interaction type 4: download ad
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AppDownloadTracker(CsjSplashAdapter.this));
                }
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        AdLogger.log(adId, StringCipher.encode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        AdLogger.log(adId, StringCipher.encode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int type) {
                        AdLogger.log(adId, StringCipher.encode("") + type);
                        checkClickEyeState();
                        if (type == 1) {
                            AdLogger.log(adId, StringCipher.encode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (type == 2 || type == 4) {
                            AdLogger.log(adId, StringCipher.encode(""));
                            if (adListener != null) {
                                adListener.onAdFinished();
                                adListener.onAdClosed();
                            }
                        } else if (type == 3) {
                            AdLogger.log(adId, StringCipher.encode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                        // The shared manager is cleared here only in icon mode with no click-eye
                        // showing; a showing click-eye keeps its state until ClickEyeListener
                        // handles its close.
                        boolean clickEye = SplashAdManager.getInstance().isClickEyeShown();
                        if (useIcon && !clickEye) {
                            SplashAdManager.getInstance().clear();
                        }
                    }
                });
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                markLoadFailed();
                recordError(error.getCode() + StringCipher.encode("") + error.getMsg());
                AdLogger.log(adId, StringCipher.encode(""));
            }
        };
        // The SDK waits at most 5000 ms for the load before reporting failure.
        nativeAd.loadSplashAd(adSlot, splashListener, 5000);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    @Override
    public Object getRequestExtra() {
        return splashAd;
    }

    @Override
    public String getBiddingToken() {
        // Builds a fresh slot on each call, so the token reflects the current container size and
        // any bidAdm already set.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot2(), true, 3);
    }

    @Override
    public Object getBidData() throws Throwable {
        return buildBiddingJson();
    }

    public JSONObject buildBiddingJson() throws Throwable {
        return convertToJson(splashAd);
    }

    // Moves the splash click-eye view into the container once the SDK reports it is ready.
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        private static final String TAG = StringCipher.encode("");
        /**
         * Held softly so the activity can be reclaimed; bindClickEye and finishActivity stop when
         * it is gone.
         */
        private SoftReference<Activity> activityRef;
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View splashView;
        /**
         * Copied from the container at construction; when false, bindClickEye never starts the
         * click-eye move.
         */
        private boolean clickEyeEnabled = false;

        public ClickEyeListener(Activity activity, CSJSplashAd ad, ViewGroup container, View view, boolean enabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = ad;
            this.container = container;
            this.splashView = view;
            this.clickEyeEnabled = enabled;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            AdLogger.debug(TAG, StringCipher.encode(""));
            // The ready flag is set before binding, so it stays true even if bindClickEye returns
            // early.
            SplashAdManager.getInstance().setClickEyeReady(true);
            bindClickEye(ad);
        }

        @Override
        public void onSplashClickEyeClick() {
            AdLogger.debug(TAG, StringCipher.encode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            AdLogger.debug(TAG, StringCipher.encode(""));
            // Closing the click-eye view resets the shared manager so the next splash starts
            // clean.
            SplashAdManager clickEye = SplashAdManager.getInstance();
            clickEye.isClickEyeShown();
            clickEye.clear();
        }

        /**
         * Returns without action when the activity was reclaimed, no ad or container is held, or
         * click-eye is disabled; otherwise the manager moves splashView into the container, and
         * once ready the SDK's click-eye view is shown there and the manager cleared.
         */
        private void bindClickEye(CSJSplashAd ad) {
            if (activityRef.get() == null || splashAd == null || container == null) {
                return;
            }
            if (!clickEyeEnabled) {
                return;
            }
            SplashAdManager.getInstance().startClickEye(splashView, container, new SplashAdManager.ClickEyeCallback() {
                @Override
                public void onProgress(int seconds) {
                }

                @Override
                public void onReady() {
                    ad.showSplashClickEyeView(container);
                    SplashAdManager.getInstance().clear();
                }
            });
        }

        /**
         * Finishes the activity only if the soft reference still holds it.
         */
        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().finish();
        }
    }
}
