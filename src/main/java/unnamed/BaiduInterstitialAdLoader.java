/*
 * Wraps the SDK's express interstitial ad as a bidding ad loader. loadAd builds a new ad for
 * positionId, sets the app sid, registers a listener, applies request parameters and starts
 * loading. The SDK callbacks are passed on to the shared callback and to the base class's error
 * and bidding helpers. When caching succeeds, the price is reported before the load is announced.
 * Until loadAd runs, ad is null: showAd then reports an error and getBiddingAd returns null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduInterstitialAdLoader extends BiddingAdLoader2 {

    private ExpressInterstitialAd ad;

    public BaiduInterstitialAdLoader(Context context, AdRequest2 adRequest,
                                     PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener3,
                                     AdContainer adContainer, String unitId) {
        super(context, adRequest, positionConfigItem, adListener3, adContainer, unitId);
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getBiddingAd() {
        // Returns the SDK ad object itself, which bidding code can inspect.
        return ad;
    }

    @Override
    public boolean isBiddingSupported() {
        return super.isBiddingSupported();
    }

    @Override
    public void showAd(Activity activity) {
        // Both checks are needed because ad is null before loadAd and may not yet be ready after
        // it. Either case is reported through notifyError with code -100 instead of calling show.
        if (null != ad && ad.isReady()) {
            ad.show(activity);
        } else {
            notifyError(-100, StringCipher.encode(""));
        }
    }

    // Reads an inner SDK object out of the ad via two nested reflected fields
    @Override
    public Object loadAdObject()
            throws Throwable {
        // The first reflected read yields an intermediate object, whose own field is then read and
        // returned. Reflection failures propagate because the method declares Throwable.
        Object container = ReflectUtils.reflect(ad)
            .field(StringCipher.encode(""))
            .get();
        return ReflectUtils.reflect(container)
            .field(StringCipher.encode(""))
            .get();
    }

    @Override
    public void loadAd() {
        ad = new ExpressInterstitialAd(context, positionId);
        // The app sid is taken from global config and must be set before load is called.
        ad.setAppSid(AppFacade.getConfig().getAppSid());
        //设置加载广告状态监听器
        ad.setLoadListener(new ExpressInterstitialListener() {

            @Override
            public void onNoAd(int i, String s) {
                AdLogger.log(slotId, StringCipher.encode(""));
                // onNoAd and onAdFailed both record the SDK code and message joined by a space, so
                // code 3 with "no fill" becomes "3 no fill", then mark the load failed.
                recordError(i + " " + s);
                notifyLoadFailed();
            }

            @Override
            public void onAdClose() {
                AdLogger.log(slotId, StringCipher.encode(""));
                // The callback can be null, so each forwarding handler checks it first.
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdCacheSuccess() {
                // The price and level are reported even when the callback is null, so bidding
                // still receives them.
                reportBiddingPrice(ad.getPECPM(), ad.getECPMLevel());
                if (callback != null) {
                    AdLogger.log(slotId, StringCipher.encode(""));
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(int i, String s) {
                AdLogger.log(slotId, StringCipher.encode(""));
                recordError(i + " " + s);
                notifyLoadFailed();
            }

            @Override
            public void onAdCacheFailed() {
                // A cache failure is only logged; no failure is notified from here.
                AdLogger.log(slotId, StringCipher.encode(""));
            }

            @Override
            public void onLpClosed() {
                AdLogger.log(slotId, StringCipher.encode(""));
            }

            @Override
            public void onAdClick() {
                AdLogger.log(slotId, StringCipher.encode(""));
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onADLoaded() {
                AdLogger.log(slotId, StringCipher.encode(""));
            }

            @Override
            public void onADExposed() {
                AdLogger.log(slotId, StringCipher.encode(""));
                if (callback != null) {
                    callback.onAdShowed();
                }
            }

            @Override
            public void onADExposureFailed() {
                // A failed exposure goes through the same -100 error path as showing an unready
                // ad.
                notifyError(-100, StringCipher.encode(""));
            }
        });

        //设置本次广告的扩展字段
        ad.setRequestParameters(buildRequestParameters().build());

        //加载广告
        ad.load();
    }
}
