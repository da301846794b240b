// Stand-in for GradientTextView (com.flyjingfish.gradienttextviewlib), not served by the registry: only the members this app calls.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose text is painted with a left-to-right LinearGradient of the given colors. */
public class GradientTextView extends TextView {

    private int[] gradientColors;

    public GradientTextView(Context context) {
        super(context);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientColors(int[] colors) {
        gradientColors = colors == null ? null : colors.clone();
        if (colors != null && colors.length == 1) {
            setTextColor(colors[0]);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = gradientColors;
        int width = getWidth();
        if (colors != null && colors.length >= 2 && width > 0) {
            getPaint().setShader(new LinearGradient(0, 0, width, 0, colors, null, Shader.TileMode.CLAMP));
        } else {
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
