/*
 * Wraps a GPUImage contrast filter as an image transformation and sets the filter's contrast once,
 * in the constructor. The no-argument constructor uses 1. The contrast value also feeds the hash
 * code, the string form and the disk cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;

public class GpuContrastTransformation extends GpuFilterTransformation {
    private static final int VERSION2 = 1;
    private static final String ID2 =
            "jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation." + VERSION2;

    private float contrast;

    public GpuContrastTransformation() {
        this(1f);
    }

    public GpuContrastTransformation(float contrast) {
        super(new GPUImageContrastFilter());
        this.contrast = contrast;
        ((GPUImageContrastFilter) getFilter()).setContrast(this.contrast);
    }

    @Override public boolean equals(Object o) {
        return o instanceof GpuContrastTransformation;
    }

    @Override public int hashCode() {
        // Contrast is multiplied by 10 and truncated, so 1.5 adds 15 and 1.04 adds 10 to the base
        // constant.
        return -306633601 + (int) (contrast * 10);
    }

    @Override public String toString() {
        return "ContrastFilterTransformation(contrast=" + contrast + ")";
    }

    @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Appending contrast to the id gives each contrast value its own disk cache key; 1.0
        // appends "1.0" after the id's trailing version.
        messageDigest.update((ID2 + contrast).getBytes(CHARSET));
    }
}
