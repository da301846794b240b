package unnamed;

import android.content.Context;

/** Finds out the country the device is in and hands its code to the caller. */
public final class PageLoader {
    private static final PageLoader INSTANCE = new PageLoader();

    public interface CountryCallback {
        void onCountry(String countryCode);
    }

    public static PageLoader getInstance() {
        return INSTANCE;
    }

    public void requestLoad(Context context, CountryCallback callback) {
        String countryCode = DeviceInfo2.getCountryCode(context);
        if (callback != null) {
            callback.onCountry(countryCode);
        }
    }
}
