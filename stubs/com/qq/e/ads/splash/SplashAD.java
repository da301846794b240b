// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

/**
 * A splash ad. {@link #fetchAdOnly()} reports loaded; {@link #showAd(ViewGroup)} puts a grey "Ad" box
 * into the container, reports present and exposure, ticks down once a second and then reports
 * dismissed; a tap reports a click. All callbacks run on the main thread.
 */
public class SplashAD {
    /** How long the splash stays up once shown. */
    private static final long COUNTDOWN_MS = 5000L;
    private static final long TICK_MS = 1000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> extraInfo = new HashMap<>();
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelayMs;
    private final String token;
    private boolean dismissed;
    private int ecpm;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelayMs) {
        this(context, posId, listener, fetchDelayMs, null);
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelayMs, String token) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelayMs = fetchDelayMs;
        this.token = token;
    }

    /** Loads without showing; a placeholder never expires. */
    public void fetchAdOnly() {
        main.post(() -> {
            if (listener != null) {
                listener.onADLoaded(Long.MAX_VALUE);
            }
        });
    }

    public void showAd(ViewGroup container) {
        if (container == null) {
            return;
        }
        Context c = container.getContext();
        FrameLayout box = new FrameLayout(c);
        box.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(c);
        label.setText("Ad");
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        box.setOnClickListener(v -> {
            if (listener != null && !dismissed) {
                listener.onADClicked();
            }
        });
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (listener != null) {
                listener.onADPresent();
                listener.onADExposure();
            }
        });
        for (long elapsed = 0; elapsed <= COUNTDOWN_MS; elapsed += TICK_MS) {
            final long remaining = COUNTDOWN_MS - elapsed;
            main.postDelayed(() -> {
                if (listener != null && !dismissed) {
                    listener.onADTick(remaining);
                }
            }, elapsed);
        }
        main.postDelayed(() -> {
            if (!dismissed) {
                dismissed = true;
                if (listener != null) {
                    listener.onADDismissed();
                }
            }
        }, COUNTDOWN_MS);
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
