/*
 * Crops a bitmap to a square whose side is the larger of the requested output width and height,
 * and leaves the pixel work to CropCircleUtil.crop with the pool. The side length set by the last
 * transform call also drives equals, hashCode and the disk cache key, so two instances match only
 * when they last produced the same side.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * 正方形裁剪变换
 * 用于将图像裁剪为正方形
 */
public class CropSquareTransform extends BaseTransformation {

    private static final int VERSION = 1;
    private static final String transformId = "jp.wasabeef.glide.transformations.CropSquareTransformation." + VERSION;
    private int size; // 正方形尺寸

    @Override public boolean equals(Object o) {
        return o instanceof CropSquareTransform && ((CropSquareTransform) o).size == size;
    }

    @Override public int hashCode() {
        return -789843280 + size * 10;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap toTransform,
                               int outWidth, int outHeight) {
        // For a 200x150 request the side is 200, so the result is 200x200 and hashCode becomes
        // -789843280 + 2000.
        size = Math.max(outWidth, outHeight); // 取宽高最大值作为正方形尺寸

        return CropCircleUtil.crop(pool, toTransform, size, size);
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((transformId + size).getBytes(Charsets.UTF_8));
    }

}
