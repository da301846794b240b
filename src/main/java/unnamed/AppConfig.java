package unnamed;

import android.app.Application;
import android.content.Context;

/** The ad core's view of the app set-up kept by {@link AppFacade}. */
public final class AppConfig {

    private AppConfig() {
    }

    public static boolean isLogEnabled() {
        return AppFacade.isLogEnabled();
    }

    public static AdConfig getConfig() {
        return AppFacade.getConfig();
    }

    public static Application getApplication() {
        return AppFacade.getApplication();
    }

    public static Context getContext() {
        return AppFacade.getApplication();
    }

    public static boolean isInitialized() {
        return AppFacade.isInitialized();
    }
    private static final AppConfig INSTANCE = new AppConfig();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** True off the main thread: work that has to run on the main thread (loading ads) is posted there. */
    public boolean shouldPost() {
        return android.os.Looper.myLooper() != android.os.Looper.getMainLooper();
    }
}
