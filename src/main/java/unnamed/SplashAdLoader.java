/*
 * AdLoaderBase subclass reporting the SPLASH source type that draws into the container supplied by
 * its AdContainer, keeping at most one SplashAdView alive and disposing it on replacement and on
 * release.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdLoader extends AdLoaderBase {

    /**
     * Current view; replaced by createSplashView and cleared by release.
     */
    private SplashAdView splashView;

    public SplashAdLoader(
            Context context,
            AdRequest2 adSource,
            PositionConfigBean.PositionConfigItem configItem,
            AdListener3 listener,
            AdContainer splashContext,
            String posIdKey
    ) {
        super(context, adSource, configItem, listener, splashContext, posIdKey);
    }

    @Override
    public BannerHost createSplashView(BannerHost parent) {

        long startTime =  System.currentTimeMillis();
        // A null splashContext or a null container falls back to the superclass view, leaving
        // splashView untouched.
        ViewGroup container = splashContext == null ? null : splashContext.getContainer();
        if (container == null) {
            BannerHost
                    fallback = super.createSplashView(parent);

            long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735046512L){
                System.out.println(elapsed + "ms)");
            }
            return
                    fallback;
        }

        // The new view is built before the old one is disposed, then stored, so the field never
        // points at a disposed view.
        SplashAdView
                newView = new SplashAdView(context, container);
        if (splashView != null) {
            splashView.dispose();
        }
        splashView =
                newView;

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735046512L){
                System.out.println(elapsed + "ms)");
            }
        return
                newView;
    }

    /**
     * Fixed SPLASH regardless of source or config.
     */
    @Override
    public AdSourceType getAdSourceType() {

        long startTime =  System.currentTimeMillis();

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735046512L){
                System.out.println(elapsed + "ms)");
            }
        return
                AdSourceType.SPLASH;
    }

    @Override
    public void release() {

        long startTime =  System.currentTimeMillis();
        // Superclass release runs first; nulling the field afterwards means a second release skips
        // dispose.
        super.release();
        if (splashView != null) {
            splashView.dispose();
            splashView = null;
        }

        long elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735046512L){
                System.out.println(elapsed + "ms)");
            }
    }
}
