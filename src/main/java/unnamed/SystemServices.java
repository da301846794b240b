package unnamed;

import android.app.KeyguardManager;
import android.content.Context;

/** The system services the SDK uses, from the application context. */
public final class SystemServices {
    private SystemServices() {
    }

    public static KeyguardManager getKeyguardManager() {
        return (KeyguardManager) AppFacade.getApplication().getSystemService(Context.KEYGUARD_SERVICE);
    }
}
