package unnamed;

import java.io.File;

/** The SDK's files in the app cache: refreshing deletes the ones older than a day. */
public class AppCacheManager {
    private static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

    public void refresh() {
        File dir = new File(AppFacade.getApplication().getCacheDir(), StringCipher.encode(""));
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > MAX_AGE_MS) {
                file.delete();
            }
        }
    }
}
