/*
 * Builds request URLs for an API client by passing an ad source, a base URL and a path to
 * DeviceInfoHelper.buildSignature. The source is one of two strings chosen by the mode of the
 * AdConfig2 instance obtained from ServiceLocator, so URLs change with that mode.
 */
package unnamed;

import android.content.Context;

public class AdUrlProvider extends BaseApi {
    public AdUrlProvider(Context context) {
        super(context);
    }

    private String getAdSource() {
        long startTime = System.currentTimeMillis();
        String source;
        // Mode 0 selects the first string; every other mode value selects the second.
        if (ServiceLocator.get(AdConfig2.class).getMode() == 0) {
            source = StringCipher.encode("");
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735044188L) {
                System.out.println(elapsed + "");
            }
            return source;
        } else {
            source = StringCipher.encode("");
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747735044188L) {
                System.out.println(elapsed + "");
            }
            return source;
        }
    }

    @Override
    public String getBaseUrl() {
        long startTime = System.currentTimeMillis();
        String name = StringCipher.encode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044187L) {
            System.out.println(elapsed + "");
        }
        return name;
    }

    @Override
    public String getMethod(String path) {
        long startTime = System.currentTimeMillis();
        // Calls getAdSource and getBaseUrl on every call, so a change of mode affects the next URL
        // built.
        String url = DeviceInfoHelper.buildSignature(this.getAdSource(), this.getBaseUrl(), path);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747735044188L) {
            System.out.println(elapsed + "");
        }
        return url;
    }
}
