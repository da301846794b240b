/*
 * Builds one ad loader for a request by first matching the request's source type string against a
 * single expected value and then mapping the position config's numeric ad type to a concrete
 * loader class. All six arguments go unchanged to the chosen loader's constructor, and the factory
 * keeps no state of its own. If the source type differs, or the ad type is not one of 2 to 15 or
 * 18, the method returns null, so callers must handle a null loader. The timing around the
 * selection prints only when the measured duration exceeds a fixed threshold.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * 广告加载器工厂类，用于创建对应的广告加载器实例
 */
public class AdLoaderFactory2
{
    /**
     * 创建广告加载器的静态方法
     */
    public static AdLoader createLoader(
            Context context,
            AdRequest2 request,
            PositionConfigBean.PositionConfigItem configItem,
            AdListener3 listener,
            AdContainer container,
            String adSource
    )
    {
        // 提取 "sourceType" 和 "adType" 以确定广告加载器
        long startTime = System.currentTimeMillis();
        // A null request gives the empty string, whose hash does not match the expected one, so no
        // loader is created. It also keeps s non-null for the hashCode call below.
        String s = request != null ? request.getSourceType() : "";
        // A null config item gives -1, which matches no case in the switch below, so the result
        // stays null.
        int adType = configItem != null ? configItem.getAdType() : -1;

        AdLoader adLoader = null;
        // The hash is compared first as a cheap filter before the full equals check.
        int sourceTypeHash = s.hashCode();
        // -1 means no source matched. 0 is the only matching case.
        byte sourceTypeCase = -1;

        if (sourceTypeHash == 93498907) {
            // Equal hashes alone are not enough because different strings can share a hash code,
            // so equals confirms the match.
            if (s.equals(StringCipher.encode("T1NZVEA="))) {
                sourceTypeCase = 0;
            }
        }

        // Only the single recognised source type has loaders. Any other source skips both switches
        // and returns null.
        if (sourceTypeCase == 0) {
            // The mapping has two stages: adType values are first packed into 0 to 14, then the
            // second switch picks the class. Values 16, 17 and anything outside 2 to 18 keep -1
            // and produce no loader. For example, adType 18 maps to 14 and builds AdLoaderType18,
            // while adType 16 stays -1.
            byte adTypeCase = -1;
            switch (adType) {
                case 2:
                    adTypeCase = 0;
                    break;
                case 3:
                    adTypeCase = 1;
                    break;
                case 4:
                    adTypeCase = 2;
                    break;
                case 5:
                    adTypeCase = 3;
                    break;
                case 6:
                    adTypeCase = 4;
                    break;
                case 7:
                    adTypeCase = 5;
                    break;
                case 8:
                    adTypeCase = 6;
                    break;
                case 9:
                    adTypeCase = 7;
                    break;
                case 10:
                    adTypeCase = 8;
                    break;
                case 11:
                    adTypeCase = 9;
                    break;
                case 12:
                    adTypeCase = 10;
                    break;
                case 13:
                    adTypeCase = 11;
                    break;
                case 14:
                    adTypeCase = 12;
                    break;
                case 15:
                    adTypeCase = 13;
                    break;
                case 18:
                    adTypeCase = 14;
                    break;
            }
            // Every case passes the same six arguments in the same order. Supporting a new ad type
            // means adding an entry to both switches, keeping the packed indexes in step.
            switch (adTypeCase) {
                case 0:
                    adLoader = new BaiduSplashAdapter(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 1:
                    adLoader = new AdLoaderType3(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 2:
                    adLoader = new BaiduFeedAd3(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 3:
                    adLoader = new BaiduFeedAd2(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 4:
                    adLoader = new RewardVideoAdProvider(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 5:
                    adLoader = new AdLoaderType7(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 6:
                    adLoader = new AdLoaderType8(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 7:
                    adLoader = new BaiduExpressFeedAd(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 8:
                    adLoader = new BaiduInterstitialAdLoader(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 9:
                    adLoader = new RewardVideoAdSource(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 10:
                    adLoader = new BaiduFeedAdapter(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 11:
                    adLoader = new BaiduFeedAd(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 12:
                    adLoader = new FullScreenVideoAdLoader(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 13:
                    adLoader = new AdLoaderType15(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
                case 14:
                    adLoader = new AdLoaderType18(
                            context,
                            request,
                            configItem,
                            listener,
                            container,
                            adSource
                    );
                    break;
            }
        }
        // This is the elapsed wall-clock time of the selection. It is printed only above the fixed
        // threshold in the check below.
        long endTime = System.currentTimeMillis();
        long usageTime = endTime - startTime;
        if (usageTime > 1747735044956L) {
            System.out.println(usageTime + "ms)");
        }
        // The result is null when the source type or ad type matched nothing.
        return adLoader;
    }
}
