/*
 * An image transformation that applies a GPUImage sketch filter by handing a new filter to
 * GpuFilterTransformation. Every instance counts as equal, has the same fixed hash code and writes
 * the same fixed id into the disk cache key.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;

public class SketchFilterTransformation extends GpuFilterTransformation {
    private static final int VERSION = 1;
    private static final String TRANSFORMATION_ID = "jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation.1";

    public SketchFilterTransformation() {
        super(new GPUImageSketchFilter());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SketchFilterTransformation;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest digest) {
        // The literal written here is the same text as TRANSFORMATION_ID, but it is not read from
        // that constant, so editing one does not change the other.
        digest.update("jp.wasabeef.glide.transformations.gpu.SketchFilterTransformation.1".getBytes(DiskCacheKey.CHARSET));
    }

    @Override
    public int hashCode() {
        return -1790215191;
    }

    @Override
    public String toString() {
        return "SketchFilterTransformation()";
    }
}
