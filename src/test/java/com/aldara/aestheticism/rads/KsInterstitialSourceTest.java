package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.aldara.aestheticism.SpCleanup;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AdListener3;
import unnamed.KsInterstitialSource;
import unnamed.KsNativeAdLoader;
import unnamed.UnsupportedAdSource;

/**
 * The Kuaishou interstitial and native sources (KsInterstitialSource, KsNativeAdLoader) on the SDK's load manager,
 * which answers on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class KsInterstitialSourceTest extends SpCleanup {

    @Test
    public void loadFetchesAnAdAndALostBidDoesNot() {
        Application app = RuntimeEnvironment.getApplication();
        KsAdSDK.init(app, new SdkConfig.Builder().appId("1").build());
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("123");
        AtomicInteger loaded = new AtomicInteger();
        AdListener3 listener = new AdListener3() {
            @Override
            public void onAdLoaded() {
                loaded.incrementAndGet();
            }
        };
        AdLoader[] sources = {
                new KsInterstitialSource(app, new UnsupportedAdSource("KS"), item, listener, null, "p"),
                new KsNativeAdLoader(app, new UnsupportedAdSource("KS"), item, listener, null, "p")};
        for (AdLoader source : sources) {
            loaded.set(0);
            source.loadAd();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, loaded.get());

            source.reportLossTracking();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, loaded.get());
        }
    }
}
