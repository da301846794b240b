// Stand-in for the Kuaishou ad SDK (com.kwad.sdk), not served by the registry: the placeholder view its ads share.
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

/** A grey "Ad" box that reports a tap, and its first showing (when attached) on the main thread. */
final class AdView {
    private AdView() {
    }

    static FrameLayout create(Context context, Runnable onClick, Runnable onFirstShow) {
        FrameLayout box = new FrameLayout(context);
        box.setBackgroundColor(Color.LTGRAY);
        TextView label = new TextView(context);
        label.setText("Ad");
        box.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        box.setOnClickListener(v -> onClick.run());
        box.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                new Handler(Looper.getMainLooper()).post(onFirstShow);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return box;
    }
}
