// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api), not served by the registry: only the members this app calls.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A template (express) feed ad whose view is a grey "Ad" box. {@link #render()} reports render
 * success; the first attach to a window reports the exposure; a tap reports a click.
 */
public class ExpressResponse extends BiddingAd {
    private final Context context;
    private final RequestParameters parameters;
    private ExpressInteractionListener interactionListener;
    private ExpressDislikeListener dislikeListener;
    private ExpressCloseListener closeListener;
    private Activity interactionActivity;
    private FrameLayout view;
    private boolean exposed;

    ExpressResponse(Context context, RequestParameters parameters) {
        this.context = context;
        this.parameters = parameters;
    }

    public boolean isAdAvailable() {
        return true;
    }

    /** Plain style. */
    public int getStyleType() {
        return 0;
    }

    public void setInteractionListener(ExpressInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setAdDislikeListener(ExpressDislikeListener listener) {
        this.dislikeListener = listener;
    }

    public void setAdCloseListener(ExpressCloseListener listener) {
        this.closeListener = listener;
    }

    public void bindInteractionActivity(Activity activity) {
        this.interactionActivity = activity;
    }

    public View getExpressAdView() {
        if (view == null) {
            view = new FrameLayout(context);
            view.setBackgroundColor(Color.LTGRAY);
            TextView label = new TextView(context);
            label.setText("Ad");
            view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view.setOnClickListener(v -> {
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!exposed) {
                        exposed = true;
                        main.post(() -> {
                            if (interactionListener != null) {
                                interactionListener.onAdExposed();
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

    public void render() {
        View v = getExpressAdView();
        float width = parameters == null ? 0f : parameters.width;
        float height = parameters == null ? 0f : parameters.height;
        main.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdRenderSuccess(v, width, height);
            }
        });
    }

    public interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View view, String reason, int code);

        void onAdRenderSuccess(View view, float width, float height);

        void onAdUnionClick();
    }

    public interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }
}
