// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.HashMap;
import java.util.Map;

/** A full-screen video ad: showing it reports play start, play end and page dismiss, in that order. */
public class KsFullScreenVideoAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;

    KsFullScreenVideoAd() {
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /** No price was set for this ad. */
    public int getECPM() {
        return 0;
    }

    /** Usable until it has been shown once. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        main.post(() -> {
            FullScreenVideoAdInteractionListener l = listener;
            if (l != null) {
                l.onVideoPlayStart();
                l.onVideoPlayEnd();
                l.onPageDismiss();
            }
        });
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
