package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Follows the ad SDKs' own pages (the activities a reward or full-screen video is played in). Before an ad is
 * shown its loader registers, under the ad's key, the class names of the pages the SDK may open; the activity
 * callbacks (registered by {@link AppFacade}) then tell whether the ad's page really opened and whether an ad
 * page is in the foreground now.
 */
public class AdManager4 implements Application.ActivityLifecycleCallbacks {

    private static final AdManager4 INSTANCE = new AdManager4();

    private final Map<String, List<String>> pagesByKey = new HashMap<>();

    private final Set<String> openedKeys = new HashSet<>();

    private WeakReference<Activity> foregroundAdPage;

    public static AdManager4 getInstance() {
        return INSTANCE;
    }

    /** The pages the ad under key may open (activity class names). */
    public synchronized void registerTrackingKeys(String key, List<String> pageClassNames) {
        if (key == null) {
            return;
        }
        pagesByKey.put(key, pageClassNames == null ? new ArrayList<>() : new ArrayList<>(pageClassNames));
        openedKeys.remove(key);
    }

    /** The ad under key is about to be shown in one of these pages. */
    public void recordShow(String key, List<String> pageClassNames) {
        registerTrackingKeys(key, pageClassNames);
    }

    /** Whether the page of the ad under key has opened. */
    public synchronized boolean isCached(String key) {
        return key != null && openedKeys.contains(key);
    }

    /** Whether the value the config gives is the expected one. */
    public boolean matchLocation(String expected, String value) {
        return TextUtils.equals(expected, value);
    }

    public boolean isAdAllowed(String expected, String value) {
        return matchLocation(expected, value);
    }

    /** Whether an ad page is in the foreground now. */
    public boolean getAutoSaveFlag() {
        return foregroundAdPage != null && foregroundAdPage.get() != null;
    }

    public boolean isAutoSaveEnabled() {
        return getAutoSaveFlag();
    }

    private synchronized boolean markIfAdPage(Activity activity) {
        String name = activity.getClass().getName();
        boolean adPage = false;
        for (Map.Entry<String, List<String>> entry : pagesByKey.entrySet()) {
            if (entry.getValue().contains(name)) {
                openedKeys.add(entry.getKey());
                adPage = true;
            }
        }
        return adPage;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        markIfAdPage(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (markIfAdPage(activity)) {
            foregroundAdPage = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (foregroundAdPage != null && foregroundAdPage.get() == activity) {
            foregroundAdPage = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (foregroundAdPage != null && foregroundAdPage.get() == activity) {
            foregroundAdPage = null;
        }
    }
}
