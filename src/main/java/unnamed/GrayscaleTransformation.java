/*
 * Turns a bitmap into grayscale by drawing it through a zero-saturation color matrix onto a pooled
 * bitmap of the same size. equals, hashCode and the disk cache key make all instances
 * interchangeable, so cached results from any instance can be reused.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

public class GrayscaleTransformation extends BaseTransformation {
    private static final String ID = "jp.wasabeef.glide.transformations.GrayscaleTransformation.1";
    private static final int VERSION = 1;

    @Override
    public boolean equals(Object other) {
        // Any two instances are equal because the transformation has no parameters.
        return other instanceof GrayscaleTransformation;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Keeps the source's size and ignores outWidth and outHeight; a null source config falls
        // back to ARGB_8888.
        Bitmap bitmap = pool.getBitmap(toTransform.getWidth(), toTransform.getHeight(), toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        ColorMatrix saturation = new ColorMatrix();
        // Saturation 0 maps each pixel's red, green and blue to one weighted brightness value,
        // leaving alpha unchanged.
        saturation.setSaturation(0.0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        canvas.drawBitmap(toTransform, 0.0f, 0.0f, paint);
        return bitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is derived from the ID string alone, matching equals, which ignores everything
        // but the type.
        messageDigest.update(("jp.wasabeef.glide.transformations.GrayscaleTransformation.1").getBytes(Charsets.CHARSET));
    }

    @Override
    public int hashCode() {
        // A constant hash keeps hashCode consistent with equals, which treats all instances as
        // equal.
        return -1580689316;
    }

    @Override
    public String toString() {
        return "GrayscaleTransformation()";
    }
}
