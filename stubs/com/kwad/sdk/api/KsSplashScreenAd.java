// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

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
 * A splash ad whose view is a grey "Ad" box. Once attached it reports the show start, a tap
 * reports a click, and after the countdown it reports the show end.
 */
public class KsSplashScreenAd {
    /** How long the splash stays up once attached. */
    private static final long COUNTDOWN_MS = 5000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private boolean started;
    private boolean ended;

    KsSplashScreenAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        box.setOnClickListener(v -> {
            if (listener != null && !ended) {
                listener.onAdClicked();
            }
        });
        Runnable end = () -> {
            if (!ended) {
                ended = true;
                if (listener != null) {
                    listener.onAdShowEnd();
                }
            }
        };
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!started) {
                    started = true;
                    main.post(() -> {
                        if (listener != null) {
                            listener.onAdShowStart();
                        }
                    });
                    main.postDelayed(end, COUNTDOWN_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                main.removeCallbacks(end);
            }
        });
        return box;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
