/*
 * Loads one native ad through the KsAdSDK load manager and plugs it into the shared bidding-ad
 * flow inherited from KsBiddingAd. loadAdInternal hands the request to runIfSdkReady. The SDK
 * callback then does one of two things: it keeps the first returned ad, wraps it in a
 * NativeAdHolder as adData and notifies adListener, or it signals failure through notifyLoadFailed
 * and reportError. getRawAdInfo reads an AdInfo field out of the stored ad by reflection, so it
 * needs a successful load to have set nativeAd first.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

public class KsNativeAdLoader extends KsBiddingAd {
    /**
     * Set only by a successful load callback; it stays null until then, and getRawAdInfo reflects
     * on whatever it holds.
     */
    private KsNativeAd nativeAd;

    public KsNativeAdLoader(Context ctx, AdRequest2 bidResult, PositionConfigBean.PositionConfigItem posConfigItem, AdListener3 listener, AdContainer container, String sid) {
        super(ctx, bidResult, posConfigItem, listener, container, sid);
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    @Override
    public void attachActivity(Activity activity) {
        // Logs the position id and then runs the inherited attach step; the Activity argument
        // itself is not used.
        AdLogger.logInfo(this.logTag, StringCipher.encode("") + this.positionId);
        onActivityAttached();
    }

    @Override
    public void loadAdInternal() {
        // The SDK call is not made directly here but deferred through runIfSdkReady.
        runIfSdkReady(() -> KsNativeAdLoader.this.loadNativeAd2());
    }

    private void loadNativeAd2() {
        KsAdSDK.getLoadManager().loadNativeAd(this.buildScene().build(), new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logError(KsNativeAdLoader.this.logTag, StringCipher.encode(""));
                KsNativeAdLoader.this.notifyLoadFailed();
                // The SDK error code and message are joined into one string for reportError, after
                // the failure has already been signalled.
                KsNativeAdLoader.this.reportError(code + StringCipher.encode("") + msg);
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList) {
                // A null list, an empty list or a null first element all count as a failed load;
                // any ads after the first are ignored.
                if (adList != null && !adList.isEmpty() && adList.get(0) != null) {
                    KsNativeAdLoader.this.nativeAd = adList.get(0);
                    // Extra params and adData are set before the listener fires, so both are in
                    // place when onAdLoaded runs.
                    KsNativeAdLoader.this.setExtraParams(KsNativeAdLoader.this.nativeAd.getMediaExtraInfo());
                    KsNativeAdLoader.this.adData = new NativeAdHolder(KsNativeAdLoader.this.nativeAd, KsNativeAdLoader.this.adListener);
                    if (KsNativeAdLoader.this.adListener != null) {
                        KsNativeAdLoader.this.adListener.onAdLoaded();
                    }

                } else {
                    KsNativeAdLoader.this.notifyLoadFailed();
                    KsNativeAdLoader.this.reportError(StringCipher.encode(""));
                }
            }
        });
    }

    @Override
    public Object getRawAdInfo() throws Throwable {
        // The cast assumes the reflected field holds an AdInfo; a missing field or wrong type
        // surfaces as the declared Throwable.
        AdInfo info = (AdInfo) ReflectUtils.reflect(this.nativeAd).field(StringCipher.encode("")).get();
        return info;
    }
}
