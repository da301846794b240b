/*
 * Wraps a GPUImage filter as a bitmap transformation: each transform call builds a new GPUImage,
 * loads the input bitmap, applies the stored filter and returns the filtered copy. Identity for
 * caching comes from a fixed ID string. Equality only checks the class, the hash is a constant,
 * and the disk cache key is the ID's UTF-8 bytes, so instances with different filters compare
 * equal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class GpuFilterTransformation  extends BaseTransformation {

    private static final String ID =
            "jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation.1";
    private static final int VERSION = 1;
    private static final byte[] ID_BYTES = ID.getBytes(Charsets.UTF_8);

    private GPUImageFilter filter;

    public GpuFilterTransformation(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GpuFilterTransformation;
    }

    @Override
    public int hashCode() {
        return 1751294359;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }

    @SuppressWarnings("unchecked")
    public <T> T getFilter() {
        return (T) filter;
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
                               @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setImage(toTransform);
        gpuImage.setFilter(filter);
        return gpuImage.getBitmapWithFilterApplied();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
