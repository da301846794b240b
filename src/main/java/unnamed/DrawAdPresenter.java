/*
 * Loads one draw-format video ad through the KsAdSDK load manager, keeps it with an interaction
 * listener, and later places its view into the container view held by splashContext. The load
 * starts in reportLossTracking, which hands requestDrawAd to runIfSdkReady. The load callback
 * stores the first ad, builds the listener, and reports a loaded, empty or failed result through
 * the inherited adListener and notify methods. attachDrawView does nothing until a load has
 * succeeded, because it needs drawAd. The static helpers let the anonymous callbacks read slotId
 * and adListener of a given presenter or call its notify methods, and getRawAdInfo reads the ad's
 * first AdInfo by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class DrawAdPresenter extends KsBiddingAd {

    /**
     * Set by a successful load callback or by setDrawAd. While it is null, attachDrawView skips
     * all its work.
     */
    private KsDrawAd drawAd;
    /**
     * Built in the load callback and kept here so attachDrawView can set it on the ad again just
     * before the view is added.
     */
    private KsDrawAd.AdInteractionListener interactionListener;

    public DrawAdPresenter(Context context, AdRequest2 params,
                          PositionConfigBean.PositionConfigItem slots,
                          AdListener3 listener,
                          AdContainer container,
                          String slotId) {
        // All arguments go unchanged to KsBiddingAd, and this class adds no setup of its own.
        super(context, params, slots, listener, container, slotId);
    }

    @Override
    public boolean isLoadable() {
        // Always returns true. The timing around it only prints the elapsed milliseconds when they
        // exceed the fixed threshold.
        long startTime = System.currentTimeMillis();
        boolean result = true;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return result;
    }

    @Override
    public void attachDrawView(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Once the draw view is in a container it has a parent, so this check stops the same view
        // from being added twice. A null activity or an ad that has not loaded also skips the
        // block.
        if(drawAd != null && activity != null && drawAd.getDrawView(activity).getParent() == null) {
            // With no splash context or no container view there is nowhere to put the view, so
            // nothing happens and no error is reported.
            if(splashContext != null && splashContext.getContainerView() != null) {
                AdLogger.logDebug(slotId, StringCipher.encode("") + positionId);
                // The listener is set again before the view goes on screen, so show and click
                // callbacks reach this presenter.
                drawAd.setAdInteractionListener(interactionListener);
                splashContext.getContainerView().addView(drawAd.getDrawView(activity));
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public void reportLossTracking() {
        long startTime = System.currentTimeMillis();
        // This override starts a fresh draw-ad load rather than sending tracking itself. The load
        // begins only when runIfSdkReady invokes the lambda.
        runIfSdkReady(() -> {
            requestDrawAd();
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
    }

    @Override
    public Object getRawAdInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        AdInfo adInfo = null;
        // Reads one field of the loaded ad by reflection and casts it to AdTemplate. A reflection
        // failure or a wrong type propagates through the declared Throwable.
        AdTemplate template = (AdTemplate) ReflectUtils.reflect(drawAd).field(StringCipher.encode("")).get();
        if(template != null) {
            // Only the first AdInfo is returned, and an empty list leaves the result null.
            if(template.adInfoList.size() > 0) {
                adInfo = template.adInfoList.get(0);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return adInfo;
    }

    private void requestDrawAd() {
        long startTime = System.currentTimeMillis();
        // The request comes from the inherited buildScene builder. Results are delivered through
        // the listener below instead of being returned here.
        KsAdSDK.getLoadManager().loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                long startTime = System.currentTimeMillis();
                AdLogger.logEvent(getSlotTag(DrawAdPresenter.this), StringCipher.encode(""));
                // Only the first ad in the list is kept and any further ads are ignored. A null
                // list, an empty list or a null first entry all count as no fill.
                if(adList != null && adList.size() > 0 && adList.get(0) != null) {
                    drawAd = adList.get(0);
                    // The ad's media extra info is handed to the inherited setExtraParams before
                    // any listener is told the ad loaded.
                    setExtraParams(drawAd.getMediaExtraInfo());
                    // The video callbacks only log against slotId. Only onAdShow and onAdClicked
                    // forward anything to adListener.
                    interactionListener = new KsDrawAd.AdInteractionListener() {

                        //广告中插视频开始播放
                        @Override
                        public void onVideoPlayStart() {
                            long startTime = System.currentTimeMillis();
                            // getSlotCode and every other slot getter these callbacks use return
                            // the same slotId. They differ only in name.
                            AdLogger.logCallbackEvent(getSlotCode(DrawAdPresenter.this), StringCipher.encode(""));
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1747735044900L) {
                                System.out.println((endTime - startTime) + "");
                            }
                        }

                        //广告中插视频播放完成
                        @Override
                        public void onVideoPlayEnd() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logCallbackEvent(getSlotToken(DrawAdPresenter.this), StringCipher.encode(""));
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1747735044900L) {
                                System.out.println((endTime - startTime) + "");
                            }
                        }

                        //广告中插广告视频播放出错
                        @Override
                        public void onVideoPlayError() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logCallbackEvent(getSlotId(DrawAdPresenter.this), StringCipher.encode(""));
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1747735044900L) {
                                System.out.println((endTime - startTime) + "");
                            }
                        }

                        //展示
                        @Override
                        public void onAdShow() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logCallbackEvent(getSlotValue(DrawAdPresenter.this), StringCipher.encode(""));
                            // getAdTracker and getAdCallback return the same adListener, so the
                            // show event is forwarded only when a listener exists.
                            if(getAdTracker(DrawAdPresenter.this) != null) {
                                getAdCallback(DrawAdPresenter.this).onAdShow();
                            }
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1747735044900L) {
                                System.out.println((endTime - startTime) + "");
                            }
                        }

                        //被点击
                        @Override
                        public void onAdClicked() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logCallbackEvent(getSlotTitle(DrawAdPresenter.this), StringCipher.encode(""));
                            // Tests the adListener field directly, and getAdNotifier returns that
                            // same field. A null listener drops the click.
                            if(adListener != null) {
                                getAdNotifier(DrawAdPresenter.this).onAdClicked();
                            }
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1747735044900L) {
                                System.out.println((endTime - startTime) + "");
                            }
                        }

                        //广告中插广告视频暂停播放
                        @Override
                        public void onVideoPlayPause() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logCallbackEvent(getSlotKey(DrawAdPresenter.this), StringCipher.encode(""));
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1747735044900L) {
                                System.out.println((endTime - startTime) + "");
                            }
                        }

                        //广告中插广告视频再次开始播放
                        @Override
                        public void onVideoPlayResume() {
                            long startTime = System.currentTimeMillis();
                            AdLogger.logCallbackEvent(getSlotName(DrawAdPresenter.this), StringCipher.encode(""));
                            long endTime = System.currentTimeMillis();
                            if (endTime - startTime > 1747735044900L) {
                                System.out.println((endTime - startTime) + "");
                            }
                        }

                    };
                    // The listener is attached at load time, and attachDrawView sets it again
                    // later.
                    drawAd.setAdInteractionListener(interactionListener);
                    // onAdLoaded fires only after drawAd and the interaction listener are in
                    // place, so a listener reacting to it can call attachDrawView.
                    if(adListener != null) {
                        getAdReporter(DrawAdPresenter.this).onAdLoaded();
                    }
                }else {
                    // No-fill path: notifyLoadFailed runs first, then notifyResult with a fixed
                    // reason string.
                    handleNoAd(DrawAdPresenter.this);
                    reportEmptyResult(DrawAdPresenter.this, StringCipher.encode(""));
                }
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1747735044900L) {
                    System.out.println((endTime - startTime) + "");
                }
            }

            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                // The logged text joins the code and the SDK message around fixed strings. For
                // code 5 and message "timeout" it is the first fixed string, then 5, then the
                // second fixed string, then timeout.
                AdLogger.logEvent(getSlotText(DrawAdPresenter.this), StringCipher.encode("") + code + StringCipher.encode("") + msg);
                // The error path has the same order as no fill: notifyLoadFailed, then
                // notifyResult, here with the code and message joined into the reason.
                handleLoadError(DrawAdPresenter.this);
                reportError(DrawAdPresenter.this, code + StringCipher.encode("") + msg);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1747735044900L) {
                    System.out.println((endTime - startTime) + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    /**
     * Returns the presenter's slotId. getSlotToken, getSlotTitle, getSlotId, getSlotText,
     * getSlotValue, getSlotKey, getSlotTag and getSlotName return exactly the same field, so each
     * anonymous callback can read it through the outer instance.
     */
    public static String getSlotCode(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Same slotId read as getSlotCode, used for the video-end log.
     */
    public static String getSlotToken(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Same slotId read, used for the click log.
     */
    public static String getSlotTitle(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Returns adPresenter.adListener with no null check, so callers in this class test for null
     * first. getAdReporter, getAdListenerRef, getAdTracker, getAdListener and getAdCallback return
     * the same field.
     */
    public static AdListener3 getAdNotifier(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adNotifier = adPresenter.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return adNotifier;
    }
    /**
     * Same adListener read, used to deliver onAdLoaded.
     */
    public static AdListener3 getAdReporter(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adReporter = adPresenter.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return adReporter;
    }
    /**
     * Passes the reason straight to notifyResult, as reportError does. The two differ only in
     * which callback path calls them.
     */
    public static void reportEmptyResult(DrawAdPresenter adPresenter, String reason) {
        long startTime = System.currentTimeMillis();
        adPresenter.notifyResult(reason);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    /**
     * Called from onError with a reason built from the error code and the message.
     */
    public static void reportError(DrawAdPresenter adPresenter, String reason) {
        long startTime = System.currentTimeMillis();
        adPresenter.notifyResult(reason);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    /**
     * Stores the listener on the presenter and returns the same instance, so one expression can
     * both assign and use it.
     */
    public static KsDrawAd.AdInteractionListener setInteractionListener(DrawAdPresenter adPresenter,
                                                                         KsDrawAd.AdInteractionListener interactionListener) {
        long startTime = System.currentTimeMillis();
        adPresenter.interactionListener = interactionListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return interactionListener;
    }
    /**
     * Another plain read of adListener with no null check.
     */
    public static AdListener3 getAdListenerRef(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adPresenter.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return adListener;
    }
    /**
     * Slot id used for the video-error log.
     */
    public static String getSlotId(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Used as the null test before onAdShow is forwarded through getAdCallback.
     */
    public static AdListener3 getAdTracker(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adTracker = adPresenter.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return adTracker;
    }
    /**
     * Calls notifyLoadFailed, as handleLoadError does. This one serves the no-fill path and
     * handleLoadError serves the error path.
     */
    public static void handleNoAd(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        adPresenter.notifyLoadFailed();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    /**
     * Another plain read of adListener, the same object the other listener getters return.
     */
    public static AdListener3 getAdListener(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adListener = adPresenter.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return adListener;
    }
    /**
     * Slot id used in the load-error log.
     */
    public static String getSlotText(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Slot id used in the show log.
     */
    public static String getSlotValue(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Returns the listener that receives onAdShow. It is the same object getAdTracker returned for
     * the null test.
     */
    public static AdListener3 getAdCallback(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        AdListener3 adCallback = adPresenter.adListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return adCallback;
    }
    /**
     * Slot id used for the pause log.
     */
    public static String getSlotKey(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Slot id used in the log written when the load callback arrives.
     */
    public static String getSlotTag(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Called from onError before reportError, so on both failure paths notifyLoadFailed runs
     * before notifyResult.
     */
    public static void handleLoadError(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        adPresenter.notifyLoadFailed();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
    }
    /**
     * Slot id used for the resume log.
     */
    public static String getSlotName(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        String slotId = adPresenter.slotId;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return slotId;
    }
    /**
     * Replaces the stored ad without touching the interaction listener, and returns the argument.
     */
    public static KsDrawAd setDrawAd(DrawAdPresenter adPresenter, KsDrawAd drawAd) {
        long startTime = System.currentTimeMillis();
        adPresenter.drawAd = drawAd;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return drawAd;
    }
    /**
     * Returns null until a load has succeeded or setDrawAd has been called.
     */
    public static KsDrawAd getDrawAd(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        KsDrawAd drawAd = adPresenter.drawAd;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return drawAd;
    }
    /**
     * Returns null until the first successful load builds the listener, unless
     * setInteractionListener stored one earlier.
     */
    public static KsDrawAd.AdInteractionListener getInteractionListener(DrawAdPresenter adPresenter) {
        long startTime = System.currentTimeMillis();
        KsDrawAd.AdInteractionListener interactionListener = adPresenter.interactionListener;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1747735044901L) {
            System.out.println((endTime - startTime) + "");
        }
        return interactionListener;
    }

}
