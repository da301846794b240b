package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/** Follows the app download of a CSJ download-type ad and logs it under the loader's position. */
public class AppDownloadTracker implements TTAppDownloadListener {

    private final AdLoader loader;

    public AppDownloadTracker(AdLoader loader) {
        this.loader = loader;
    }

    private void log(String message) {
        AdLogger.logInfo(loader != null ? loader.getPositionId() : null, message);
    }

    public void onIdle() {
        log("download idle");
    }

    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        log("downloading " + appName + " " + currBytes + "/" + totalBytes);
    }

    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        log("download paused " + appName);
    }

    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        log("download failed " + appName);
    }

    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        log("download finished " + appName);
    }

    public void onInstalled(String fileName, String appName) {
        log("installed " + appName);
    }
}
