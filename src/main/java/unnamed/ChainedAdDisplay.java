/*
 * Decides whether a placement in a chain of levels can show an ad and passes the actual display to
 * WaterfallAdController. tryShow looks for a displayable loader at this level and swaps a stale or
 * reloadable one for a polled replacement before retrying. When this level has no loader, it falls
 * back to the parent level, so one call can walk up the chain. isReady always reports false, so
 * readiness is decided through tryShow.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class ChainedAdDisplay extends BaseAdDisplay {

    public ChainedAdDisplay(Profile profile, PositionConfigBean positionConfigBean) {
        super(profile, positionConfigBean);
        // logPrefix is built once here from placement and level, which the superclass constructor
        // must already have set, plus the profile label; the replacement log line in tryShow
        // starts with it.
        logPrefix = StringDecoder.decode("") + placement + StringDecoder.decode("") + profile.getLabel() + StringDecoder.decode("") + level + StringDecoder.decode("");
    }

    @Override
    public boolean isReady() {
        long r = System.currentTimeMillis();
        long l = System.currentTimeMillis() - r;
        if (l > 1747735043872L){
            System.out.println(l + "");
        }
        return false;
    }

    @Override
    public boolean tryShow() {
        long r = System.currentTimeMillis();
        //从本层级中拿到可显示的控制方
        AdLoader loader = getNextLoader(true);
        if (loader != null) {
            //满足条件时尝试用另一个加载器替换当前加载器
            if ((loader.isPreloaded() || loader.isCached() || loader.isBidding()) && (loader.isExpired() || PrioritizedLoader.isLoadable(loader))) {
                // The replacement is polled according to whether the current loader is bidding; a
                // null result means nothing can stand in, so the method returns false and leaves
                // the current loader attached.
                AdLoader nextLoader = pollLoader(loader.isBidding());
                if (nextLoader != null) {
                    AdLogger.log(logTag, logPrefix + StringDecoder.decode("") + nextLoader.getDescription(), logLevel);
                    log.append(StringDecoder.decode(""));
                    // The old loader is force-detached before the replacement is inserted, so when
                    // the recursive tryShow reads this level again the stale loader is no longer
                    // in it; recursion continues only while each found loader still needs
                    // replacing and a replacement can be polled.
                    detachLoaderForced(loader);
                    insertLoader(nextLoader);
                    //递归检查是否有可显示广告
                    boolean show = tryShow();
                    long l = System.currentTimeMillis()- r;
                    if (l > 1747735043872L){
                        System.out.println(l +"");
                    }
                    return show;
                }
                long l = System.currentTimeMillis()- r;
                if (l > 1747735043872L){
                    System.out.println(l +"");
                }
                return false;
            }
            long l = System.currentTimeMillis()- r;
            if (l > 1747735043872L){
                System.out.println(l +"");
            }
            //无需替换时,直接显示本层级的广告
            return true;
        } else if (parent != null) {
            //如果本层级中没有可显示的广告,交给父级处理
            boolean show = parent.tryShow();
            long l = System.currentTimeMillis()- r;
            if (l > 1747735043872L){
                System.out.println(l +"");
            }
            return show;
        }
        long l = System.currentTimeMillis()- r;
        if (l > 1747735043872L){
            System.out.println(l +"");
        }
        return false;
    }

    @Override
    public void show(Activity activity, int timeout) {
        long r = System.currentTimeMillis();
        // Passes this display, the activity and the timeout unchanged to WaterfallAdController,
        // which does the actual showing.
        WaterfallAdController.showChainAd(this, activity, timeout);
        long l = System.currentTimeMillis()- r;
        if (l > 1747735043872L){
            System.out.println(l +"");
        }
    }
}
