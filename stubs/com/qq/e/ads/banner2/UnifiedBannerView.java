// Stand-in for the GDT / Tencent ad SDK (com.qq.e), not served by the registry: only the members this app calls.
package com.qq.e.ads.banner2;

import android.app.Activity;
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
 * A banner view. {@link #loadAD()} fills it with a grey "Ad" box and reports the receive; once it is
 * on screen it reports the exposure; a tap reports a click. All callbacks run on the main thread.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> extraInfo = new HashMap<>();
    private final String posId;
    private final Map<String, String> extraParams;
    private final String token;
    private UnifiedBannerADListener listener;
    private int refreshSeconds;
    private int ecpm;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
            Map<String, String> extraParams, String token) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        this.extraParams = extraParams;
        this.token = token;
        setOnClickListener(v -> {
            if (loaded && this.listener != null) {
                this.listener.onADClicked();
            }
        });
    }

    public void setRefresh(int seconds) {
        this.refreshSeconds = seconds;
    }

    public void loadAD() {
        main.post(() -> {
            if (!loaded) {
                setBackgroundColor(Color.LTGRAY);
                TextView label = new TextView(getContext());
                label.setText("Ad");
                addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                loaded = true;
            }
            if (listener != null) {
                listener.onADReceive();
            }
            if (isAttachedToWindow()) {
                expose();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) {
            expose();
        }
    }

    private void expose() {
        if (exposed) {
            return;
        }
        exposed = true;
        main.post(() -> {
            if (listener != null) {
                listener.onADExposure();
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
        removeAllViews();
    }
}
