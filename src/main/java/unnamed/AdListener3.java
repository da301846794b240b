package unnamed;

/**
 * Callbacks of one ad (load, show, click, close, video and reward). Sources report through it; every method
 * has an empty default so a listener overrides only what it needs. The second group are the other names the
 * sources call the same events by: each passes the event on to its main name.
 */
public interface AdListener3 {

    default void onAdLoaded() {
    }

    default void onAdFailed(String message) {
    }

    default void onAdFailed(AdRequestInfo info) {
        onAdShowError(info);
    }

    default void onAdClicked() {
    }

    default void onAdShowed() {
    }

    default void onAdShowFailed() {
    }

    default void onAdShowError(AdRequestInfo info) {
        onAdShowFailed();
    }

    default void onAdClosed() {
    }

    default void onVideoFinish() {
    }

    default void onRewardFinish() {
    }

    default void onSkippedVideo() {
    }

    default void onAdFinished() {
    }

    /** For listeners that pass events on to another listener (see AdCloseListener). */
    default void setDelegate(AdListener3 delegate) {
    }

    // other names of the events above

    default void onAdShow() {
        onAdShowed();
    }

    default void onShow() {
        onAdShowed();
    }

    default void onAdExposure() {
        onAdShowed();
    }

    default void onExposure() {
        onAdShowed();
    }

    default void onAdExposed() {
        onAdShowed();
    }

    default void onAdDismiss() {
        onAdClosed();
    }

    default void onAdDismissed() {
        onAdClosed();
    }

    default void notifyClose() {
        onAdClosed();
    }

    default void onCountdownEnd() {
        onAdClosed();
    }

    default void onVideoComplete() {
        onVideoFinish();
    }

    default void onVideoCompleted() {
        onVideoFinish();
    }

    default void onCompletion() {
        onVideoFinish();
    }

    default void onComplete() {
        onVideoFinish();
    }

    default void onPlayCompleted() {
        onVideoFinish();
    }

    default void onRewardGiven() {
        onRewardFinish();
    }

    default void onRewardVerified() {
        onRewardFinish();
    }

    default void onFail() {
        onAdFailed((String) null);
    }

    default void onError() {
        onAdFailed((String) null);
    }

    default void onAdShown() {
        onAdShowed();
    }

    default void notifyShow() {
        onAdShowed();
    }

    default void onClose() {
        onAdClosed();
    }

    default void onReward() {
        onRewardFinish();
    }

    /** A load of the slot failed with this error (reported like a failure). */
    default void onLoadError(AdRequestInfo info) {
        onAdFailed(info);
    }
}
