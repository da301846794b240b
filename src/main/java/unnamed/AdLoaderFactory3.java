/*
 * Maps an ad source and position config to a concrete AdLoader: only a source whose name equals a
 * StringCipher value is considered, and its config's ad type then selects one of eleven loader
 * classes. Every loader receives the same six arguments unchanged, and each branch returns at
 * once, so no case falls through to another. Any other source name, an unlisted type or a null
 * config yields null, which callers must handle.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdLoaderFactory3 {

    /**
     * Creates the loader matching the source and ad type, or null when none matches.
     */
    public static AdLoader createLoader(
            Context context,
            AdRequest2 adSource,
            PositionConfigBean.PositionConfigItem config,
            AdListener3 listener,
            AdContainer splashContext,
            String posIdKey
    ) {

        long startTime =  System.currentTimeMillis();
        // A null source becomes an empty name instead of throwing.
        String
                sourceName = adSource != null ? adSource.getSourceName() : "";
        // -1 matches no case below, so a null config always produces null.
        int
                adType = config != null ? config.getAdType() : -1;
        AdLoader
                loader = null;
        long elapsed;
        // Sources with any other name skip the switch entirely and get null.
        if (sourceName.equals(StringCipher.encode(""))) {
                // Type to class: 1 KsRewardVideoController, 2 FullScreenVideoAdController, 3
                // KsNativeAdLoader, 4 KsFeedAdController, 5 DrawAdPresenter, 7 SplashAdWrapper, 9
                // KsInterstitialSource, 10 KsFullScreenVideoAdapter, 11 KsDrawAdapter, 12
                // KsContentAdapter, 13 FallbackAdAdapter; 6, 8 and all other values reach default.
                switch (adType) {
                    case 3:
                        loader = new KsNativeAdLoader(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 4:
                        loader = new KsFeedAdController(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 5:
                        loader = new DrawAdPresenter(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 7:
                        loader = new SplashAdWrapper(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 12:
                        loader = new KsContentAdapter(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    // Types 2 and 10 map to different full-screen video classes, so changing
                    // either mapping affects only that type.
                    case 2:
                        loader = new FullScreenVideoAdController(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 1:
                        loader = new KsRewardVideoController(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 11:
                        loader = new KsDrawAdapter(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 9:
                        loader = new KsInterstitialSource(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 10:
                        loader = new KsFullScreenVideoAdapter(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    case 13:
                        loader = new FallbackAdAdapter(context, adSource, config, listener, splashContext, posIdKey);
                        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
                        return
                                loader;
                    // Example: adType 8 lands here, breaks out and reaches the final return with
                    // loader still null.
                    default:
                        break;
                }
        }
        elapsed = System.currentTimeMillis() -  startTime;
            if(elapsed > 1747735044904L){
                System.out.println(elapsed + "");
            }
        // Reached only when nothing matched, so loader is null here.
        return
                loader;
    }
}
