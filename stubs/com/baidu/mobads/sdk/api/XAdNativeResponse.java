// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

/**
 * A placeholder feed ad: its title is "Ad" and it has no images, icon or video. Binding views
 * reports the exposure once the container is on screen, and taps on the bound views report clicks.
 */
public class XAdNativeResponse extends BiddingAd implements NativeResponse {
    private AdInteractionListener listener;
    private boolean exposed;
    private boolean impressionRecorded;

    XAdNativeResponse() {
    }

    /** There is no video material to fetch. */
    public void preloadVideoMaterial() {
    }

    @Override
    public String getTitle() {
        return "Ad";
    }

    @Override
    public String getDesc() {
        return "";
    }

    @Override
    public String getBrandName() {
        return "";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public List<String> getMultiPicUrls() {
        return new ArrayList<>();
    }

    @Override
    public String getBaiduLogoUrl() {
        return null;
    }

    /** Plain (non-video) style. */
    @Override
    public int getStyleType() {
        return 0;
    }

    /** Opens nothing: not a download ad. */
    @Override
    public int getAdActionType() {
        return 0;
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
            AdInteractionListener listener) {
        this.listener = listener;
        View.OnClickListener click = v -> {
            if (this.listener != null) {
                this.listener.onAdClick();
            }
        };
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                v.setOnClickListener(click);
            }
        }
        if (container == null) {
            return;
        }
        if (container.isAttachedToWindow()) {
            expose();
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    expose();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void expose() {
        if (exposed) {
            return;
        }
        exposed = true;
        main.post(() -> {
            if (listener != null) {
                listener.onADExposed();
            }
        });
    }

    @Override
    public void recordImpression(View view) {
        impressionRecorded = true;
    }

}
