package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * One ad SDK (Baidu, CSJ, GDT, Kuaishou): its name, whether it is initialized, and the hooks its subclass
 * implements to start the SDK and to follow the activities. {@link #init(Context, AdConfig)} runs the
 * subclass's start hooks; {@link #show(Activity)} hands it the activity now in front.
 */
public abstract class AdRequest2 {

    /** Result of starting an SDK. */
    public interface InitCallback {
        void onResult(boolean success, String msg);

        default void onComplete(boolean success, String msg) {
            onResult(success, msg);
        }

        default void onInitResult(boolean success, String msg) {
            onResult(success, msg);
        }
    }

    private volatile boolean initialized;

    private volatile boolean loaded;

    private boolean enabled = true;

    /** Starts the SDK once: the subclass's hooks, then marks it initialized when the SDK reports success. */
    public void init(Context context, AdConfig config) {
        if (loaded) {
            return;
        }
        loaded = true;
        InitCallback callback = (success, msg) -> {
            if (success) {
                initialized = true;
            }
        };
        prepareInit(context, config);
        initSdk(context, config);
        init2(context, config);
        startSdk(context, config, callback);
        init(context, config, callback);
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Whether init() has run (the SDK may still be starting). */
    public boolean isLoaded() {
        return loaded;
    }

    protected void onSdkInitialized() {
        initialized = true;
    }

    protected void onSdkStarted() {
        initialized = true;
    }

    public boolean isReady() {
        return initialized;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAvailable() {
        return enabled;
    }

    public boolean isAllowed() {
        return enabled;
    }

    /** The activity now in front: passed to the subclass's activity hooks. */
    public void show(Activity activity) {
        attachActivity(activity);
        onResume(activity);
        onActivityReady(activity);
        onActivityResume(activity);
    }

    public String getName() {
        return getSourceName();
    }

    public String getSourceName() {
        return getClass().getSimpleName();
    }

    public String getSourceType() {
        return getName();
    }

    public String getSourceId() {
        return getName();
    }

    public String getAdSlotId() {
        return getName();
    }

    public String getPositionId() {
        return getName();
    }

    public String getRequestId() {
        return getName();
    }

    public String getFallbackKey() {
        return getSdkTag();
    }

    public String getClickSource() {
        return getName();
    }

    public String getPluginName() {
        return getName();
    }

    public String getSdkName() {
        return getName();
    }

    public String getSdkTag() {
        return getName();
    }

    public int getVersionCode() {
        return 0;
    }

    // start hooks (a subclass implements the one it uses)

    public void prepareInit(Context context, AdConfig config) {
    }

    public void initSdk(Context context, AdConfig config) {
    }

    public void init2(Context context, AdConfig config) {
    }

    public void startSdk(Context context, AdConfig config, InitCallback callback) {
    }

    public void startInit(Context context, AdConfig config, InitCallback callback) {
    }

    public void init(Context context, AdConfig config, InitCallback callback) {
    }

    // activity hooks

    public void attachActivity(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onActivityReady(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    // settings and ad types the SDK supports

    public void updateConfig(boolean disablePersonal) {
    }

    public void setPersonalizedRecommend(boolean enabled) {
    }

    public void setPrivacyAgreed(boolean agreed) {
    }

    public boolean isPrivacyRestricted(int restriction) {
        return false;
    }

    public boolean isAgreeCode(int code) {
        return false;
    }

    public boolean isDenyCode(int code) {
        return false;
    }

    public boolean supportsCode(int code) {
        return false;
    }

    public boolean isSupportedType(int adType) {
        return false;
    }

    public boolean supportsAdType(int adType) {
        return isSupportedType(adType);
    }

    public boolean isSplashType(int adType) {
        return false;
    }

    public boolean isVideoType(int adType) {
        return false;
    }

    /** The SDK reported that it could not start: it is not initialized. */
    protected void onSdkInitFailed() {
        initialized = false;
    }
    /**
     * Starts the SDK as {@link #init(Context, AdConfig)} does and tells the callback how it went; a source that was
     * started already answers at once with whether it is initialized.
     */
    public void load(Context context, AdConfig config, InitCallback callback) {
        if (loaded) {
            if (callback != null) {
                callback.onResult(initialized, "");
            }
            return;
        }
        loaded = true;
        InitCallback result = (success, msg) -> {
            if (success) {
                initialized = true;
            }
            if (callback != null) {
                callback.onResult(success, msg);
            }
        };
        prepareInit(context, config);
        initSdk(context, config);
        init2(context, config);
        startSdk(context, config, result);
        init(context, config, result);
    }

}
