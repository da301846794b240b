/*
 * Crops a bitmap to a circle by handing the pool, source bitmap and target size to CropCircleUtil.
 * Equality, hash code and disk cache key are all constant, so every instance counts as the same
 * transformation and shares cached results.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

@Deprecated
public class CropCircleTransform extends BaseTransformation{
    private static final String ID = "jp.wasabeef.glide.transformations.CropCircleTransformation.1";
    private static final int VERSION = 1;

    @Override
    public boolean equals(Object o) {
        return o instanceof CropCircleTransform;
    }

    @Override
    public Bitmap transform(@NonNull Context context,@NonNull ReusableBitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return CropCircleUtil.cropCircle(bitmapPool,toTransform,outWidth,outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The cache key depends only on ID, so changing ID makes results cached under the old key
        // unreachable.
        messageDigest.update(ID.getBytes(CacheKey.CHARSET));
    }

    @Override
    public int hashCode() {
        return 1288474723;
    }

    @NonNull
    @Override
    public String toString() {
        return "CropCircleTransformation()";
    }
}
