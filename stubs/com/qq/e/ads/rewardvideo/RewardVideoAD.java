// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/**
 * A reward video. {@link #loadAD()} reports load then video cached; {@link #showAD()} reports show,
 * expose, reward, video complete and close. All callbacks run on the main thread.
 */
public class RewardVideoAD {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> extraInfo = new HashMap<>();
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private final String token;
    private ServerSideVerificationOptions verificationOptions;
    private boolean shown;
    private int ecpm;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this(context, posId, listener, true, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener, volumeOn, null);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn,
            String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
        this.token = token;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.verificationOptions = options;
    }

    public void loadAD() {
        main.post(() -> {
            if (listener != null) {
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public void showAD() {
        shown = true;
        main.post(() -> {
            if (listener != null) {
                listener.onADShow();
                listener.onADExpose();
                listener.onReward(new HashMap<>());
                listener.onVideoComplete();
                listener.onADClose();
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
}
