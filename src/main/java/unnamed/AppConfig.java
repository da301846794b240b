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
}
