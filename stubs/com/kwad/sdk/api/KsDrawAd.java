// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: only the members this app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import java.util.HashMap;
import java.util.Map;

/** A draw (full-page feed) ad whose view is a grey "Ad" box: shown when attached, clicked when tapped. */
public class KsDrawAd {
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private AdInteractionListener listener;
    private FrameLayout view;

    KsDrawAd() {
    }

    public View getDrawView(Context context) {
        if (view == null) {
            view = AdView.create(context, () -> {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }, () -> {
                if (listener != null) {
                    listener.onAdShow();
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
