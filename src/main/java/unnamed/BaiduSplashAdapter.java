/*
 * Wraps the Baidu splash ad SDK as a loader that can take part in bidding. loadAd builds request
 * parameters sized to the screen, creates the SplashAd with a listener and starts loading. The
 * SDK's callbacks then drive the shared listener, error recording and the bidding price report.
 * The splashAd field is set only in loadAd. getBiddingAd returns it, showAd displays it in the
 * splash container, loadAdObject reads through it by reflection and destroyAd releases it, so
 * loadAd must run before the other methods see an ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduSplashAdapter extends BiddingAdLoader2 {

    /**
     * SDK ad instance, null until loadAd runs and replaced on each later call.
     */
    private SplashAd splashAd;

    public BaiduSplashAdapter(Context context, AdRequest2 adRequest2, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String placementId) {
        super(context, adRequest2, positionConfigItem, adListener, adContainer, placementId);
    }

    @Override
    public Object getBiddingAd() {
        long start = System.currentTimeMillis();
        SplashAd result = splashAd;
        long used = System.currentTimeMillis() - start;
        if (used > 1747735044940L) {
            System.out.println(used + "");
        }
        return result;
    }

    @Override
    public boolean isBiddingSupported() {
        long start = System.currentTimeMillis();
        // No Baidu-specific rule here; bidding support is decided entirely by the parent class.
        boolean result = super.isBiddingSupported();
        long used = System.currentTimeMillis() - start;
        if (used > 1747735044940L) {
            System.out.println(used + "");
        }
        return result;
    }

    @Override
    public void showAd(Activity head) {
        long start = System.currentTimeMillis();
        ViewGroup container = splashContext.getContainer();
        // Without a container there is nowhere to attach the splash view, so the show is reported
        // as failed instead of reaching the SDK.
        if (container == null) {
            String sid = "";
            String st1 = StringCipher.encode(sid);
            AdLogger.logWarn(tag, st1);
            reportShowError(st1);
            long used = System.currentTimeMillis() - start;
            if (used > 1747735044940L) {
                System.out.println(used + "");
            }
            return;
        }
        // The container is fetched a second time rather than reusing the checked local.
        splashAd.show(splashContext.getContainer());
        long used = System.currentTimeMillis() - start;
        if (used > 1747735044940L) {
            System.out.println(used + "");
        }
    }

    @Override
    public Object loadAdObject() throws Throwable {
        long start = System.currentTimeMillis();
        String des = "";
        // reads a nested field of the SDK's ad object
        Object result = ReflectUtils.reflect(splashAd).field(StringCipher.encode(des)).get();
        // The second lookup runs on the object returned by the first, so the two steps must stay
        // in this order.
        Object result1 = ReflectUtils.reflect(result).field(StringCipher.encode(des)).get();
        long used = System.currentTimeMillis() - start;
        if (used > 1747735044940L) {
            System.out.println(used + "");
        }
        return result1;
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // Width and height come from the current configuration in dp, so they follow the screen as
        // it is at request time.
        RequestParameters.Builder builder = buildRequestParameters()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringCipher.encode(""), StringCipher.encode(""))
                .addExtra(StringCipher.encode(""), StringCipher.encode(""))
                .addExtra(StringCipher.encode(""), StringCipher.encode(""));

        // The application context is passed so the SDK object does not hold on to the calling
        // context.
        splashAd = new SplashAd(context.getApplicationContext(), placementId, builder.build(), new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                // Only onAdCacheSuccess forwards a load; this callback and onAdCacheFailed notify
                // nobody.
                long start = System.currentTimeMillis();
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdCacheFailed() {
                long start = System.currentTimeMillis();
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdCacheSuccess() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringCipher.encode(""));
                //同时获取竞价价格
                BaiduSplashAdapter.this.reportBiddingPrice(splashAd.getPECPM(), splashAd.getECPMLevel());
                // Every listener call is null-guarded, so a missing listener only drops the event.
                if (listener != null) {
                    listener.onAdLoaded();
                }
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdClick() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringCipher.encode(""));
                if (listener != null) {
                    listener.onAdClicked();
                }
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdDismissed() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringCipher.encode(""));
                if (listener != null) {
                    listener.onAdClosed();
                }
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdExposed() {
                // An exposure is only logged; the shown event goes to the listener from
                // onAdPresent.
                long start = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringCipher.encode(""));
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdFailed(String s) {
                long start = System.currentTimeMillis();
                AdLogger.logWarn(tag, StringCipher.encode("") + s);
                // The SDK's message is stored first, so it is already recorded when
                // notifyLoadFailed runs.
                recordError(s);
                notifyLoadFailed();
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdPresent() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringCipher.encode(""));
                if (listener != null) {
                    listener.onAdShown();
                }
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onAdSkip() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringCipher.encode(""));
                if (listener != null) {
                    // A skipped splash is forwarded as a skipped video, and onAdDismissed follows
                    // separately if the SDK sends it.
                    listener.onSkippedVideo();
                }
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }

            @Override
            public void onLpClosed() {
                long start = System.currentTimeMillis();
                AdLogger.logInfo(tag, StringCipher.encode(""));
                long used = System.currentTimeMillis() - start;
                if (used > 1747735044939L) {
                    System.out.println(used + "");
                }
            }
        });
        // The app id from global config is set after the object is created and before load is
        // called.
        splashAd.setAppSid(AppFacade.getConfig().getAppSid());
        splashAd.load();
        long used = System.currentTimeMillis() - start;
        if (used > 1747735044939L) {
            System.out.println(used + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        // This adapter always reports the splash source type.
        AdSourceType result = AdSourceType.SPLASH;
        long used = System.currentTimeMillis() - start;
        if (used > 1747735044940L) {
            System.out.println(used + "");
        }
        return result;
    }

    @Override
    public void destroyAd() {
        long start = System.currentTimeMillis();
        // Parent cleanup runs first, then the SDK object is destroyed; the null check covers
        // destroy being called when loadAd never ran.
        super.destroyAd();
        if (splashAd != null) {
            splashAd.destroy();
        }
        long used = System.currentTimeMillis() - start;
        if (used > 1747735044940L) {
            System.out.println(used + "");
        }
    }
}
