package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * CSJ splash "click eye": after the splash, its view shrinks into a small window on the next screen. Holds the
 * splash ad and its view between the splash screen and the screen that shows the small window.
 */
public final class SplashAdManager {

    /** Steps of the click-eye window. */
    public interface ClickEyeCallback {
        default void onProgress(int progress) {
        }

        /** The small window is on screen. */
        default void onShow() {
        }

        /** The splash view has moved into the container. */
        default void onReady() {
        }
    }

    private static final SplashAdManager INSTANCE = new SplashAdManager();

    private CSJSplashAd splashAd;

    private View splashView;

    private View decorView;

    private boolean clickEyeReady;

    private boolean clickEyeShown;

    private SplashAdManager() {
    }

    public static SplashAdManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the splash ad and its view for the click-eye window. */
    public void bind(CSJSplashAd ad, View view, View decorView) {
        this.splashAd = ad;
        this.splashView = view;
        this.decorView = decorView;
    }

    public CSJSplashAd getSplashAd() {
        return splashAd;
    }

    /** A splash ad is kept and ready for the small window. */
    public boolean isReady() {
        return splashAd != null && splashView != null && clickEyeReady;
    }

    public void setClickEyeReady(boolean ready) {
        this.clickEyeReady = ready;
    }

    public boolean isClickEyeShown() {
        return clickEyeShown;
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Moves the splash view into the container (on the splash screen) and reports it ready. */
    public void startClickEye(View view, ViewGroup container, ClickEyeCallback callback) {
        if (view == null || container == null) {
            return;
        }
        detach(view);
        container.addView(view);
        clickEyeShown = true;
        if (callback != null) {
            callback.onReady();
        }
    }

    /** Adds the kept splash view in a small window to the root of the next screen. */
    public ViewGroup addClickEyeView(ViewGroup root, ClickEyeCallback callback) {
        if (root == null || splashView == null) {
            return null;
        }
        FrameLayout window = new FrameLayout(root.getContext());
        detach(splashView);
        window.addView(splashView);
        root.addView(window);
        clickEyeShown = true;
        if (callback != null) {
            callback.onShow();
        }
        return window;
    }

    /** The small window closed. */
    public void clear() {
        clickEyeShown = false;
    }

    /** Drops the kept splash ad and views. */
    public void release() {
        splashAd = null;
        splashView = null;
        decorView = null;
        clickEyeReady = false;
        clickEyeShown = false;
    }
}
