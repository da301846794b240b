package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * The start mode the app gives the SDK (AppFacade.initApplication): restricted (the app runs before the user has
 * accepted its terms: no user fetch, deferred syncs and reports) or full, and the SDK's own screens for it.
 */
public final class ImplUtils {
    private static final ImplUtils INSTANCE = new ImplUtils();

    private volatile boolean restricted;
    private volatile boolean preInit;

    private ImplUtils() {
    }

    public static ImplUtils getInstance() {
        return INSTANCE;
    }

    /** Sets the start mode: {@code restricted} for the start before consent, {@code preInit} for an early start. */
    public void setupAll(boolean restricted, boolean preInit) {
        this.restricted = restricted;
        this.preInit = preInit;
    }

    /** True while the SDK runs in the restricted mode (its callers then hold back network work). */
    public boolean isAgreed() {
        return restricted;
    }

    public boolean isPreInit() {
        return preInit;
    }

    /** Shows the privacy text the SDK saved for this channel; accepting it ends the restricted mode. */
    public void showPrivacyDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = MmkvProvider.getStore(StringCipher.encode("")).decodeString(StringCipher.encode(""));
        new AlertDialog.Builder(activity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    setupAll(false, preInit);
                    StatsReporter.getInstance().setReady(false);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Whether the config answer turns the feature on: answered fine and enabled. */
    public boolean checkFeature(DetailInfo info) {
        return info != null && info.statusCode == 200 && info.enabled;
    }

    /** Opens the SDK's reward page; in the restricted mode the privacy text comes first. */
    public void showRewardDialog(Activity activity) {
        if (restricted) {
            showPrivacyDialog(activity);
            return;
        }
        try {
            JSONObject payload = new JSONObject();
            payload.put(StringCipher.encode(""), StringCipher.encode(""));
            JSONObject params = new JSONObject();
            params.put(StringCipher.encode(""), StringCipher.encode(""));
            payload.put(StringCipher.encode(""), params);
            LaunchHelper.launchFromPayload(activity, payload.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The SDK shows no launch screen of its own: tells the callback (code 0, then finished) on the main thread. */
    public void showLauncher(Activity activity, LauncherCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onResult(0);
            callback.onFinish();
        });
    }
}
