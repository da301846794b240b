/*
 * Callback that reports progress as a percentage and errors as an AdRequestInfo.
 */
package unnamed;

public interface StatusListener {
    void onProgress(int progressPercent);
    void onError(AdRequestInfo error);
}
