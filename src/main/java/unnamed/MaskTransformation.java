/*
 * Cuts a bitmap to the shape of a drawable mask. The mask is drawn into a pooled ARGB_8888 bitmap
 * of the source size, and the source is painted over it with SRC_IN, so source pixels survive only
 * where the mask has alpha. equals, hashCode and updateDiskCacheKey depend only on maskId, so
 * instances with the same mask are interchangeable for caching.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Crops the image inside the mask drawable.
 */
public class MaskTransformation extends BaseTransformation {
    private static final String transformationId = "jp.wasabeef.glide.transformations.MaskTransformation.1";
    private static final int VERSION = 1;
    /**
     * A static paint shared by all instances. SRC_IN keeps source pixels only where the
     * destination, the drawn mask, is not transparent.
     */
    private static Paint maskPaint = new Paint();
    static {
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }
    private int maskId;
    /**
     * Instantiates a new Mask transform.
     */
    public MaskTransformation(int maskId) {
        this.maskId = maskId;
    }
    @Override
    public boolean equals(Object o) {
        return o instanceof MaskTransformation && ((MaskTransformation) o).maskId == maskId;
    }
    @Override
    public int hashCode() {
        // Adds maskId times 10 to a fixed offset, so equal maskIds give equal hashes, as equals
        // requires.
        return -1949385457 + maskId * 10;
    }
    @Override
    public String toString() {
        return "MaskTransformation(maskId=" + maskId + ")";
    }
    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's own size; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap maskedBitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        maskedBitmap.setHasAlpha(true);
        Drawable mask = MaskDrawables.createMask(context.getApplicationContext(), maskId);
        Canvas canvas = new Canvas(maskedBitmap);
        // Stretches the mask over the whole bitmap, whatever its intrinsic size.
        mask.setBounds(0, 0, width, height);
        mask.draw(canvas);
        // The mask must be drawn first, so that SRC_IN has a destination alpha to clip against.
        canvas.drawBitmap(toTransform, 0, 0, maskPaint);
        return maskedBitmap;
    }
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appends maskId to the fixed id text, so maskId 5 hashes the id followed by "5".
        messageDigest.update((transformationId + maskId).getBytes(Charsets.UTF_8));
    }
}
