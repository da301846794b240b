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

/** A draw (full-page feed) ad whose view is a grey "Ad" box: shown when attached, clicked when tapped. */
public class KsDrawAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private AdInteractionListener listener;
    private FrameLayout view;
    private boolean shown;

    KsDrawAd() {
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = placeholder(context);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!shown) {
                        shown = true;
                        main.post(() -> {
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        });
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return view;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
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

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError();

        void onVideoPlayPause();

        void onVideoPlayResume();
    }
}
