// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads feed ads for one placement. There is no ad network here: each request answers on the main
 * thread with one placeholder ad.
 */
public class BaiduNativeManager {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final boolean cacheVideoOnlyWifi;
    private String appSid;

    public BaiduNativeManager(Context context, String placementId) {
        this(context, placementId, false);
    }

    public BaiduNativeManager(Context context, String placementId, boolean cacheVideoOnlyWifi) {
        this.context = context;
        this.placementId = placementId;
        this.cacheVideoOnlyWifi = cacheVideoOnlyWifi;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        main.post(() -> {
            List<NativeResponse> list = new ArrayList<>();
            list.add(new XAdNativeResponse());
            listener.onNativeLoad(list);
        });
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        main.post(() -> {
            List<ExpressResponse> list = new ArrayList<>();
            list.add(new ExpressResponse(context, parameters));
            listener.onNativeLoad(list);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(int code, String message, NativeResponse response);

        void onNoAd(int code, String message, NativeResponse response);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> list);

        void onNativeFail(int code, String message, ExpressResponse response);

        void onNoAd(int code, String message, ExpressResponse response);

        void onLpClosed();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }
}
