// Stand-in for BackgroundLibrary (com.noober.background), not served by the registry: only the members this app calls.
package com.noober.background.drawable;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Builds background drawables in code. */
public class DrawableCreator {

    private DrawableCreator() {
    }

    /** Collects shape settings and builds a GradientDrawable from them. */
    public static class Builder {
        private Integer strokeColor;
        private float strokeWidth;
        private Float cornersRadius;

        public Builder setStrokeColor(int strokeColor) {
            this.strokeColor = strokeColor;
            return this;
        }

        public Builder setStrokeWidth(float strokeWidth) {
            this.strokeWidth = strokeWidth;
            return this;
        }

        public Builder setCornersRadius(float cornersRadius) {
            this.cornersRadius = cornersRadius;
            return this;
        }

        public Drawable build() {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            if (cornersRadius != null) {
                drawable.setCornerRadius(cornersRadius);
            }
            if (strokeWidth > 0) {
                drawable.setStroke(Math.round(strokeWidth), strokeColor != null ? strokeColor : 0);
            }
            return drawable;
        }
    }
}
