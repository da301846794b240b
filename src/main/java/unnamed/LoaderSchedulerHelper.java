package unnamed;

import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Helpers of the loader selection across the pools. */
public final class LoaderSchedulerHelper {

    private LoaderSchedulerHelper() {
    }

    /**
     * Two loaders are on the same layer when they come from the same ad source with the same unit: one cannot stand
     * in for the other as a backup.
     */
    public static boolean isSameLayer(String tag, AdLoader first, AdLoader second) {
        if (first == null || second == null) {
            return false;
        }
        boolean same = first == second
                || (first.getSourceName() != null && first.getSourceName().equals(second.getSourceName())
                && first.getUnitId() != null && first.getUnitId().equals(second.getUnitId()));
        AdLogger.log(tag, StringCipher.encode("") + first.getSourceName() + StringCipher.encode("")
                + second.getSourceName() + StringCipher.encode("") + same);
        return same;
    }
}
