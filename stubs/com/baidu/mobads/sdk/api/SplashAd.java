// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A splash ad. {@link #load()} reports loaded then cached; {@link #show(ViewGroup)} puts a grey
 * "Ad" box into the container and reports present then exposed; a tap reports a click; when the
 * countdown ends it reports dismissed. All callbacks run on the main thread.
 */
public class SplashAd extends BiddingAd {
    /** How long the splash stays up once shown. */
    private static final long COUNTDOWN_MS = 5000L;

    private final Context context;
    private final String placementId;
    private final RequestParameters parameters;
    private SplashInteractionListener listener;
    private String appSid;
    private boolean dismissed;
    private final Runnable countdownEnd = () -> {
        if (!dismissed) {
            dismissed = true;
            if (listener != null) {
                listener.onAdDismissed();
            }
        }
    };

    public SplashAd(Context context, String placementId, RequestParameters parameters,
            SplashInteractionListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.parameters = parameters;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        main.post(() -> {
            if (listener != null) {
                listener.onADLoaded();
                listener.onAdCacheSuccess();
            }
        });
    }

    public void show(ViewGroup container) {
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
                listener.onAdClick();
            }
        });
        container.addView(box, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        main.post(() -> {
            if (listener != null) {
                listener.onAdPresent();
                listener.onAdExposed();
            }
        });
        main.postDelayed(countdownEnd, COUNTDOWN_MS);
    }

    public void destroy() {
        main.removeCallbacks(countdownEnd);
        listener = null;
    }

}
