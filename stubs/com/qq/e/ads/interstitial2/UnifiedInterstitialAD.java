// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.qq.e.ads.cfg.VideoOption;
import java.util.HashMap;
import java.util.Map;

/**
 * A full-screen interstitial. {@link #loadFullScreenAD()} reports receive, video cached and render
 * success; {@link #showFullScreenAD(Activity)} reports opened, exposure, video start and complete,
 * then closed. All callbacks run on the main thread.
 */
public class UnifiedInterstitialAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> extraInfo = new HashMap<>();
    private final Activity activity;
    private final String posId;
    private final Map<String, String> extraParams;
    private final String token;
    private UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;
    private int ecpm;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
            Map<String, String> extraParams, String token) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.extraParams = extraParams;
        this.token = token;
    }

    public void setVideoOption(VideoOption option) {
        this.videoOption = option;
    }

    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        this.mediaListener = listener;
    }

    public void loadFullScreenAD() {
        main.post(() -> {
            if (listener != null) {
                listener.onADReceive();
                listener.onVideoCached();
                listener.onRenderSuccess();
            }
        });
    }

    public void showFullScreenAD(Activity activity) {
        main.post(() -> {
            UnifiedInterstitialADListener l = listener;
            UnifiedInterstitialMediaListener m = mediaListener;
            if (l != null) {
                l.onADOpened();
                l.onADExposure();
            }
            if (m != null) {
                m.onVideoStart();
                m.onVideoComplete();
            }
            if (l != null) {
                l.onADClosed();
            }
        });
    }

    /** The price the app set with {@link #sendWinNotification(int)}, or 0. */
    public int getECPM() {
        return ecpm;
    }

    public String getECPMLevel() {
        return String.valueOf(ecpm);
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void sendWinNotification(int price) {
        this.ecpm = price;
    }

    public void sendLossNotification(int price, int reason, String winnerId) {
    }

    public void destroy() {
        listener = null;
        mediaListener = null;
    }
}
