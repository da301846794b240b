/*
 * Loads and shows a splash ad through the KsAdSDK load manager as a KsBiddingAd subclass.
 * reportLossTracking starts the load. The load callback either stores the returned
 * KsSplashScreenAd in splashAd and tells the listener onAdLoaded, or marks the load failed and
 * reports an error. showSplashAd must come after a successful load, since it needs splashAd and
 * the holder's container; it builds the ad view with an interaction listener and adds it to that
 * container. The interaction callbacks log each event and forward clicks, show start, show end and
 * skip to adListener, with both show end and skip reported as onAdClosed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

public class SplashAdWrapper extends KsBiddingAd {
    
    /**
     * Set only by a successful load callback; it stays null after a failed or empty load, which
     * makes showSplashAd do nothing.
     */
    private KsSplashScreenAd splashAd;
    
    public SplashAdWrapper(
            Context context,
            AdRequest2 adRequest2,
            PositionConfigBean.PositionConfigItem item,
            AdListener3 listener,
            AdContainer adContainer,
            String slotId
    ) {
        super(context, adRequest2, item, listener, adContainer, slotId);
    }
    
    /**
     * This and the other static accessors below each read or write one field of the given wrapper.
     * The getSlotId variants all return slotId and the getListener variants all return adListener,
     * so the suffix never changes the result.
     */
    public static String getSlotId(SplashAdWrapper wrapper) {
        return wrapper.slotId;
    }
    
    public static String getSlotIdForShowError(SplashAdWrapper wrapper) {
        return wrapper.slotId;
    }
    
    public static String getSlotIdForLoad(SplashAdWrapper wrapper) {
        return wrapper.slotId;
    }
    
    public static AdListener3 getListener(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static String getSlotIdForShowStart(SplashAdWrapper wrapper) {
        return wrapper.slotId;
    }
    
    public static AdListener3 getListenerForLoad(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static AdListener3 getListenerForClose(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    /**
     * The request is built from buildScene(), and the outcome comes back through one of the
     * callbacks below.
     */
    private void loadSplashView() {
        KsAdSDK.getLoadManager()
                .loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        AdLogger.logError(
                                getSlotIdForEnd(SplashAdWrapper.this),
                                StringDecoder.decode("") + errCode + StringDecoder.decode("") + errMsg);
                        // Failure is marked before it is reported, the same order as the
                        // empty-result path in onSplashScreenAdLoad; the report message joins the
                        // error code and text.
                        onLoadFailed(SplashAdWrapper.this);
                        reportFailure(SplashAdWrapper.this,errCode + StringDecoder.decode("") + errMsg);
                    }
                    
                    @Override
                    public void onRequestResult(int adNumber) {
                    
                    }
                    
                    @Override
                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                        AdLogger.logInfo(
                                getSlotIdForLoad(SplashAdWrapper.this),
                                StringDecoder.decode("") + ksSplashScreenAd);
                        // A success callback may still carry no ad; it is then handled as a
                        // failure, so splashAd stays null.
                        if (ksSplashScreenAd == null) {
                            destroyAd(SplashAdWrapper.this);
                            reportError(SplashAdWrapper.this, StringDecoder.decode(""));
                            return;
                        }
                        setSplashAd(SplashAdWrapper.this, ksSplashScreenAd);
                        // Reads back through getSplashAd, so it depends on the store in the
                        // previous line having happened first.
                        setExtraParams(getSplashAd(SplashAdWrapper.this).getMediaExtraInfo());
                        // getListenerForLoad and getListener return the same adListener field, so
                        // the null check guards the call.
                        if(getListenerForLoad(SplashAdWrapper.this) != null) {
                            getListener(SplashAdWrapper.this).onAdLoaded();
                        }
                    }
                });
    }
    
    public static KsSplashScreenAd getSplashAd(SplashAdWrapper wrapper) {
        return wrapper.splashAd;
    }
    
    public static AdListener3 getListenerForSkip(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static AdListener3 getListenerForError(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static void reportError(SplashAdWrapper wrapper, String message) {
        wrapper.reportLoadError(message);
    }
    
    public static AdListener3 getListenerForRequest(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static AdListener3 getListenerForClosed(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static KsSplashScreenAd setSplashAd(SplashAdWrapper wrapper, KsSplashScreenAd ad) {
        wrapper.splashAd = ad;
        return ad;
    }
    
    public static void onLoadFailed(SplashAdWrapper wrapper) {
        wrapper.handleLoadFailure();
    }
    
    public static AdListener3 getListenerForClick(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static void destroyAd(SplashAdWrapper wrapper) {
        wrapper.handleLoadFailure();
    }
    
    public static String getSlotIdForClick(SplashAdWrapper wrapper) {
        return wrapper.slotId;
    }
    
    public static void reportFailure(SplashAdWrapper wrapper, String message) {
        wrapper.reportLoadError(message);
    }
    
    /**
     * 播放一个闪屏广告
     *
     * @param activity Activity
     * @param adContainer 广告容器
     */
    private void showAd(Activity activity, ViewGroup adContainer) {
        // The SDK builds the view and reports later events to this listener; each event is logged
        // under slotId.
        View view = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLogger.logInfo(
                        getSlotIdForClick(SplashAdWrapper.this),
                        StringDecoder.decode(""));
                // Both accessors return adListener, so the check guards the click call.
                if(getListenerForShowStart(SplashAdWrapper.this) != null) {
                    getListenerForClick(SplashAdWrapper.this).onAdClicked();
                }
            }
            
            @Override
            public void onAdShowStart() {
                AdLogger.logInfo(
                        getSlotIdForShowStart(SplashAdWrapper.this),
                        StringDecoder.decode(""));
                if(getListenerForSkipped(SplashAdWrapper.this) != null) {
                    getListenerForError(SplashAdWrapper.this).onAdShowed();
                }
            }
            
            @Override
            public void onAdShowEnd() {
                AdLogger.logInfo(
                        getSlotIdForSkip(SplashAdWrapper.this),
                        StringDecoder.decode(""));
                if(getListenerForClosed(SplashAdWrapper.this) != null) {
                    getListenerForClose(SplashAdWrapper.this).onAdClosed();
                }
            }
            
            // Skipping is forwarded as onAdClosed, the same as a normal show end, so the listener
            // cannot tell the two apart.
            @Override
            public void onSkippedAd() {
                AdLogger.logInfo(
                        getSlotId(SplashAdWrapper.this),
                        StringDecoder.decode(""));
                if(getListenerForSkip(SplashAdWrapper.this) != null) {
                    getListenerForRequest(SplashAdWrapper.this).onAdClosed();
                }
            }
            
            // Show errors are only logged with code and message; no listener callback is made.
            @Override
            public void onAdShowError(int code, String msg) {
                AdLogger.logInfo(
                        getSlotIdForShowError(SplashAdWrapper.this),
                        StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
            }
            
            // The download-tips dialog callbacks are left empty, so those events are ignored.
            @Override
            public void onDownloadTipsDialogShow() {
            
            }
            
            @Override
            public void onDownloadTipsDialogDismiss() {
            
            }
            
            @Override
            public void onDownloadTipsDialogCancel() {
            
            }
        });
        // A null view leaves the container untouched, and no error is reported.
        if (view != null) {
            adContainer.addView(view);
        }
    }
    
    public static String getSlotIdForSkip(SplashAdWrapper wrapper) {
        return wrapper.slotId;
    }
    
    public static AdListener3 getListenerForSkipped(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    public static String getSlotIdForEnd(SplashAdWrapper wrapper) {
        return wrapper.slotId;
    }
    
    public static AdListener3 getListenerForShowStart(SplashAdWrapper wrapper) {
        return wrapper.adListener;
    }
    
    /**
     * Always true; this class sets no condition on loading.
     */
    @Override
    public boolean isLoadable() {
        return true;
    }
    
    @Override
    public void showSplashAd(Activity activity) {
        // Shows only after a successful load and with a container present; otherwise it returns
        // without logging or notifying the listener.
        if (splashAd != null && adViewHolder != null && adViewHolder.getContainer() != null) {
            AdLogger.logDebug(slotId,StringDecoder.decode("") + adSourceName);
            showAd(activity, adViewHolder.getContainer());
        }
    }
    
    @Override
    public void reportLossTracking() {
        // This override starts the ad load by handing loadSplashView to runIfSdkReady;
        // showSplashAd relies on that load having filled splashAd.
        runIfSdkReady(() -> {
            loadSplashView();
        });
    }
    
    @Override
    public Object getRawAdInfo() throws Throwable {
        // The SDK keeps the ad template in a private field, read it reflectively
        AdTemplate adTemplate = ReflectUtils
                .reflect(splashAd)
                .field(StringDecoder.decode(""))
                .get();
        // Returns the first entry of the template's adInfoList, or null when the template is null
        // or the list is empty; reflection errors propagate through the throws clause.
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }
}
