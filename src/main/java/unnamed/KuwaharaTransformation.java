package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageKuwaharaFilter;

/**
 * Applies a GPUImage Kuwahara filter to an image.
 */
public class KuwaharaTransformation extends GpuFilterTransformation {

    private static final int VERSION = 1;

    private static final String cacheKeyPrefix = "jp.wasabeef.glide.transformations.gpu.KuwaharaFilterTransformation." + VERSION;

    private int radius;

    /**
     * Instantiates a new Kuwahara filter transformation with a radius of 25.
     */
    public KuwaharaTransformation() {
        this(25);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof KuwaharaTransformation && ((KuwaharaTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return -1859800423 + radius * 10;
    }

    @Override
    public String toString() {
        return "KuwaharaFilterTransformation(radius=" + radius + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((cacheKeyPrefix + radius).getBytes(Charsets.CHARSET));
    }

    /**
     * Instantiates a new Kuwahara filter transformation.
     *
     * @param radius the filter radius.
     */
    public KuwaharaTransformation(int radius) {
        super(new GPUImageKuwaharaFilter());
        this.radius = radius;
        ((GPUImageKuwaharaFilter) getFilter()).setRadius(radius);
    }
}
