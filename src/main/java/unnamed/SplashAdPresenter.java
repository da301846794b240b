/*
 * Shows the click-eye view of the splash ad held by SplashAdManager over the given activity's
 * content root. showSplash first checks that the manager is ready. It then builds the container
 * through showClickEyeView, turns off the pending transition animation and registers a
 * ClickEyeListener on the ad. The manager is released when it is not ready, when the click-eye
 * view is shown, and when that view closes. The listener keeps the view and the ad only through
 * soft references.
 */
package unnamed;

import static java.lang.System.currentTimeMillis;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

import java.lang.ref.SoftReference;

public class SplashAdPresenter {
    private final Activity activity;

    public SplashAdPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Static accessor that lets the anonymous callback in showClickEyeView reach the enclosing
     * presenter's activity.
     */
    public static Activity getActivity(SplashAdPresenter presenter) {
        long long1 = currentTimeMillis();
        Activity a = presenter.activity;
        long long2 = (currentTimeMillis() - long1);
        if (long2 > 1747735046496L) System.out.println(long2+"ms)");
        return a;
    }

    /**
     * Returns null when the manager holds no splash ad, and showSplash then stops without
     * releasing the manager. Otherwise it returns the container that addClickEyeView placed under
     * the content root.
     */
    private View showClickEyeView() {
        long long1 = currentTimeMillis();
        SplashAdManager splashManager = SplashAdManager.getInstance();
        CSJSplashAd splashAd = splashManager.getSplashAd();
        if (splashAd == null) {
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735046496L) System.out.println(long2+"ms)");
            return null;
        }

        ViewGroup container = splashManager.addClickEyeView(
                (ViewGroup) activity.findViewById(android.R.id.content),
                new SplashAdManager.ClickEyeCallback() {
                    @Override
                    public void onProgress(int progress) {
                        long long1 = currentTimeMillis();
                        long long2 = (currentTimeMillis() - long1);
                        if (long2 > 1747735046495L) System.out.println(long2+"ms)");
                    }

                    @Override
                    public void onShow() {
                        long long1 = currentTimeMillis();
                        // When the manager signals the show, the ad draws its click-eye view into
                        // the activity's content root, and then the manager is released.
                        ViewGroup rootView = (ViewGroup) getActivity(SplashAdPresenter.this).findViewById(android.R.id.content);
                        splashAd.showSplashClickEyeView(rootView);
                        splashManager.release();
                        long long2 = (currentTimeMillis() - long1);
                        if (long2 > 1747735046495L) System.out.println(long2+"ms)");
                    }
                });
        long long2 = (currentTimeMillis() - long1);
        if (long2 > 1747735046496L) System.out.println(long2+"ms)");
        return container;
    }

    public void showSplash() {
        long long1 = currentTimeMillis();
        SplashAdManager splashManager = SplashAdManager.getInstance();

        // An unready manager is released and the method returns before any view is added.
        if (!splashManager.isReady()) {
            splashManager.release();
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735046496L) System.out.println(long2+"ms)");
            return;
        }

        final View clickEyeView = showClickEyeView();
        if (clickEyeView == null) {
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735046496L) System.out.println(long2+"ms)");
            return;
        }

        // Passing 0 for both resources removes the enter and exit animation of the pending
        // transition.
        activity.overridePendingTransition(0, 0);
        CSJSplashAd splashAd = splashManager.getSplashAd();
        ClickEyeListener listener = new ClickEyeListener(clickEyeView, splashAd);

        // The ad is read from the manager again here. The listener is built either way but
        // attached only when the ad is non-null.
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(listener);
        }
        long long2 = (currentTimeMillis() - long1);
        if (long2 > 1747735046496L) System.out.println(long2+"ms)");
    }

    /**
     * The container view and the ad are held softly, so the garbage collector may clear them. If
     * that happens, close skips removing the view but still releases the manager.
     */
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
        private SoftReference<View> viewRef;
        private SoftReference<CSJSplashAd> adRef;

        public ClickEyeListener(View view, CSJSplashAd ad) {
            this.viewRef = new SoftReference<>(view);
            this.adRef = new SoftReference<>(ad);
        }

        @Override
        public void onSplashClickEyeClick() {
            long long1 = currentTimeMillis();
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735046495L) System.out.println(long2+"ms)");
        }

        @Override
        public void onSplashClickEyeClose() {
            long long1 = currentTimeMillis();
            // get() is checked for null first, because the collector can clear a soft reference at
            // any time.
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().setVisibility(View.GONE);
                ViewUtils.removeFromParent(viewRef.get());
                // Nulling both references makes a second close call skip the removal.
                viewRef = null;
                adRef = null;
            }
            // Runs whether or not the view was removed.
            SplashAdManager.getInstance().release();
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735046495L) System.out.println(long2+"ms)");
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
            long long1 = currentTimeMillis();
            long long2 = (currentTimeMillis() - long1);
            if (long2 > 1747735046495L) System.out.println(long2+"ms)");
        }
    }
}
