/*
 * Customises BaseAdDisplay for one ad position described by a PositionConfigBean. It refuses to
 * start loaders that are not ready. When a loader is shown under a parent, it detaches the loader,
 * dispatches the event for the current requestId, and inserts the loader again before the base
 * class handles the show. canLoad, shouldSkip and isExpired return fixed values and onActivity
 * does no work. Logging uses a prefix built once in the constructor.
 */
package unnamed;

import android.app.Activity;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

public class PositionAdLoader2 extends BaseAdDisplay {

    public PositionAdLoader2(Profile profile, PositionConfigBean positionConfigBean) {
        super(profile, positionConfigBean);
        // Runs after super because it reads the inherited placement and level fields; the prefix
        // is fixed here and reused by every later log line.
        logPrefix = StringCipher.encode("") + placement + StringCipher.encode("") + profile.getLabel() + StringCipher.encode("") + level + StringCipher.encode("");
    }

    @Override
    public void onLoaderStart(AdLoader adLoader) {

        long startTime = System.currentTimeMillis();

        // A loader that is not ready is logged and dropped without calling super.onLoaderStart, so
        // the base class never sees its start.
        if (!adLoader.isReady()) {
            AdLogger.warn(logTag, logPrefix + adLoader + StringCipher.encode(""));
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747735043872L) {
                System.out.println(duration + "");
            }
            return;
        }
        super.onLoaderStart(adLoader);


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
    }

    public boolean canLoad() {

        long startTime = System.currentTimeMillis();

        // Fixed at true on every call, so this position never blocks a load on its own.
        final boolean result = true;


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
        return result;
    }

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
    public void onLoaderShown(AdLoader adLoader) {

        long startTime = System.currentTimeMillis();

        AdLogger.log(logTag, logPrefix + StringCipher.encode(""), logLevel);
        // Without a parent the event is dispatched directly. With one, dispatchEvent runs between
        // detachLoader and insertLoader, so the loader is out of place while the event goes out.
        if (parent == null) {
            dispatchEvent(requestId, adLoader);
        } else {
            log.append(StringCipher.encode(""));
            detachLoader(adLoader, false);
            dispatchEvent(requestId, adLoader);
            insertLoader(adLoader);
        }
        // Runs last in both branches, after the event has been dispatched.
        super.onLoaderShown(adLoader);


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
    }

    public void onActivity(Activity activity, int i) {

        long startTime = System.currentTimeMillis();


        long duration = System.currentTimeMillis() - startTime;
        if (duration > 1747735043872L) {
            System.out.println(duration + "");
        }
    }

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
