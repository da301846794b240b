package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class PositionAdLoader2 extends BaseAdDisplay {

    public PositionAdLoader2(Profile profile, PositionConfigBean positionConfigBean) {
        super(profile, positionConfigBean);
        description = StringCipher.encode("") + codeId + StringCipher.encode("") + profile.getLabel() + StringCipher.encode("") + adPlatform + StringCipher.encode("");
    }

    @Override
    public void loadAd(AdLoader adLoader) {

        long startTime = System.currentTimeMillis();

        if (!adLoader.isReady()) {
            AdLogger.warn(tag, description + adLoader + StringCipher.encode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747735043872L) {
                System.out.println(duration + "");
            }
            return;
        }
        super.loadAd(adLoader);


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public boolean canLoad() {

        long startTime = System.currentTimeMillis();

        final boolean result = true;


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public boolean shouldSkip() {

        long startTime = System.currentTimeMillis();

        final boolean result = false;


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
        return result;
    }

    @Override
    public void showAd(AdLoader adLoader) {

        long startTime = System.currentTimeMillis();

        AdLogger.debug(tag, description + StringCipher.encode(""), extraTag);
        if (cache == null) {
            dispatch(eventName, adLoader);
        } else {
            logBuilder.append(StringCipher.encode(""));
            finish(adLoader, false);
            dispatch(eventName, adLoader);
            release(adLoader);
        }
        super.showAd(adLoader);


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public void onActivity(Activity activity, int i) {

        long startTime = System.currentTimeMillis();


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
    }

    @Override
    public boolean isExpired(AdLoader adLoader) {

        long startTime = System.currentTimeMillis();

        final boolean result = false;


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
        return result;
    }
}
