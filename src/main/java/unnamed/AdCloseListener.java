package unnamed;

import java.util.List;

/**
 * Passes every ad callback on to the slot's listener (the delegate) and then to the listeners added later
 * (AdManager2.addListener). Subclasses hook in before passing on.
 */
public class AdCloseListener implements AdCallback4 {

    private AdListener3 delegate;

    private final List<AdListener3> others;

    public AdCloseListener(AdListener3 delegate, List<AdListener3> others) {
        this.delegate = delegate;
        this.others = others;
    }

    @Override
    public void setDelegate(AdListener3 delegate) {
        this.delegate = delegate;
    }

    private interface Event {
        void send(AdListener3 listener);
    }

    private void dispatch(Event event) {
        AdListener3 d = delegate;
        if (d != null) {
            event.send(d);
        }
        if (others != null) {
            for (AdListener3 l : others) {
                if (l != null) {
                    event.send(l);
                }
            }
        }
    }

    @Override
    public void onAdLoaded() {
        dispatch(AdListener3::onAdLoaded);
    }

    @Override
    public void onAdFailed(String message) {
        dispatch(l -> l.onAdFailed(message));
    }

    @Override
    public void onAdFailed(AdRequestInfo info) {
        dispatch(l -> l.onAdFailed(info));
    }

    @Override
    public void onAdClicked() {
        dispatch(AdListener3::onAdClicked);
    }

    @Override
    public void onAdShowed() {
        dispatch(AdListener3::onAdShowed);
    }

    @Override
    public void onAdShowFailed() {
        dispatch(AdListener3::onAdShowFailed);
    }

    @Override
    public void onAdShowError(AdRequestInfo info) {
        dispatch(l -> l.onAdShowError(info));
    }

    @Override
    public void onAdClosed() {
        dispatch(AdListener3::onAdClosed);
    }

    @Override
    public void onVideoFinish() {
        dispatch(AdListener3::onVideoFinish);
    }

    @Override
    public void onRewardFinish() {
        dispatch(AdListener3::onRewardFinish);
    }

    @Override
    public void onSkippedVideo() {
        dispatch(AdListener3::onSkippedVideo);
    }

    @Override
    public void onAdFinished() {
        dispatch(AdListener3::onAdFinished);
    }

    /** A waterfall node reports its ad ready: for the slot it is loaded (subclasses hook in at onAdLoaded()). */
    @Override
    public void onAdReady(AdRequestInfo info) {
        onAdLoaded();
    }

    /** A waterfall node ends its load with this result: every caller passes the error of a failed load. */
    @Override
    public void onAdLoaded(AdRequestInfo info) {
        onAdFailed(info);
    }
}
