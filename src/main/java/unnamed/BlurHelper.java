/*
 * Blurs a bitmap in place with the RenderScript intrinsic Gaussian blur and returns that same
 * bitmap. A RenderScript context, input and output allocations and the blur script are created in
 * turn. The result is copied back over the source pixels, and the finally block tears down
 * whatever was created even when a step throws.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@Deprecated
public class BlurHelper {

    /**
     * Needs API 18. setRadius accepts only values in (0, 25], so a radius outside that range makes
     * RenderScript throw before any pixel changes.
     */
    @TargetApi(18)
    public static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        ScriptIntrinsicBlur blur = null;
        Allocation input = null;
        Allocation output = null;

        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());

            // Usage flag 1 is USAGE_SCRIPT. The output allocation reuses the input's type, so its
            // dimensions and element format match.
            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, 1);
            output = Allocation.createTyped(renderScript, input.getType());
            blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            blur.setRadius((float) radius);
            blur.forEach(output);
            // Overwrites the caller's bitmap, so the returned reference is the very object passed
            // in.
            output.copyTo(bitmap);
        } finally {
            if (renderScript != null) {
                if (Build.VERSION.SDK_INT >= 23) {
                    // From API 23 this releases every context made with RenderScript.create in the
                    // process, not only this one.
                    RenderScript.releaseAllContexts();
                } else {
                    renderScript.destroy();
                }
            }

            if (input != null) {
                input.destroy();
            }

            if (output != null) {
                output.destroy();
            }

            if (blur != null) {
                blur.destroy();
            }

        }

        return bitmap;
    }
}
