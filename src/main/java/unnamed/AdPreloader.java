/*
 * Implements AdLoadCallbacks to request an eCPM price for loaders of ad type 5 and pass the result
 * back through an ErrorCallback. loadAd ignores a null loader. For type 5 it hands the loader's ad
 * info to the AdManager3 singleton. When the price arrives later, it is logged with the ad id and
 * forwarded as a string to the callback's onError. Each method also times itself and prints the
 * duration only when it exceeds a fixed threshold.
 */
package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

public class AdPreloader implements AdLoadCallbacks {

    private static final String TAG = StringCipher.encode("");

    @Override
    public int getCount() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044014L) {
            System.out.println("" + duration);
        }
        // The count is constant and does not depend on any loader.
        return 6;
    }

    @Override
    public void loadAd(AdLoader adLoader, ErrorCallback callback) {
        long startTime = System.currentTimeMillis();
        if (adLoader == null) {
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            if (duration > 1747735044014L) {
                System.out.println("" + duration);
            }
            return;
        }
        // Only type 5 loaders trigger a price request; other types return without ever calling
        // back.
        if (adLoader.getAdType() == 5) {
            // The ad id is captured here so the lambda can still log it when the price callback
            // runs afterwards.
            String adId = adLoader.getAdId();
            AdManager3.getInstance().requestEcpm(adLoader.getAdInfo(), price -> {
                long startTime1 = System.currentTimeMillis();
                LogUtils.logVerboseWithTag(TAG, StringCipher.encode("") + adId);
                LogUtils.logVerboseWithTag(TAG, StringCipher.encode("") + price.toString());
                // The price reaches the caller only as its string form through onError.
                callback.onError(price.toString());
                long endTime1 = System.currentTimeMillis();
                long duration1 = endTime1 - startTime1;
                if (duration1 > 1747735044014L) {
                    System.out.println("" + duration1);
                }
            });
        }
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044014L) {
            System.out.println("" + duration);
        }
    }

    @Override
    public void setCallback(ErrorCallback callback) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        long duration = endTime - startTime;
        if (duration > 1747735044014L) {
            System.out.println("" + duration);
        }
    }
}
