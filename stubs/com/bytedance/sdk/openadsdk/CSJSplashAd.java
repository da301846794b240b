// Stand-in for the CSJ / Pangle ad SDK (com.bytedance.sdk.openadsdk), not served by the registry: only the members this app calls.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;

/**
 * A splash ad. Showing it puts a grey "Ad" box into the container and reports the show; a tap
 * reports a click; when the countdown ends it reports the close with {@link #CLOSE_COUNTDOWN_OVER}.
 */
public class CSJSplashAd {
    /** Close type reported when the countdown runs out (the app treats 2 as "finished"). */
    private static final int CLOSE_COUNTDOWN_OVER = 2;
    /** How long the splash stays up once shown. */
    private static final long COUNTDOWN_MS = 5000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private SplashAdListener splashAdListener;
    private SplashClickEyeListener clickEyeListener;
    private TTAppDownloadListener downloadListener;
    private View splashView;
    private boolean closed;

    CSJSplashAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /** Placeholder ads open nothing: 0, never the download type. */
    public int getInteractionType() {
        return 0;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.splashAdListener = listener;
    }

    public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        this.clickEyeListener = listener;
    }

    public View getSplashView() {
        return splashView;
    }

    public void showSplashView(ViewGroup container) {
        if (container == null) {
            return;
        }
        if (splashView == null) {
            splashView = placeholder(container.getContext());
            splashView.setOnClickListener(v -> {
                if (splashAdListener != null && !closed) {
                    splashAdListener.onSplashAdClick(this);
                }
            });
        }
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (splashAdListener != null) {
                splashAdListener.onSplashAdShow(this);
            }
        });
        main.postDelayed(() -> {
            if (!closed) {
                closed = true;
                if (splashAdListener != null) {
                    splashAdListener.onSplashAdClose(this, CLOSE_COUNTDOWN_OVER);
                }
            }
        }, COUNTDOWN_MS);
    }

    /** Moves the splash view into the given container (the small "click-eye" window). */
    public void showSplashClickEyeView(ViewGroup container) {
        if (container == null || splashView == null) {
            return;
        }
        if (splashView.getParent() instanceof ViewGroup) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView);
    }

    private static FrameLayout placeholder(Context context) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return box;
    }

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    public interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
