package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the user's login state as the configuration reports it (its status being active) and tells the
 * listeners each time the configuration is applied: the state, then that the update is complete.
 */
public final class LoginStateMonitor {
    private static final LoginStateMonitor INSTANCE = new LoginStateMonitor();

    private final List<LoginStateListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean loggedIn;

    public static LoginStateMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(LoginStateListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(LoginStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void update(ErrorInfo config) {
        loggedIn = config != null && config.status != null && config.status.active;
        for (LoginStateListener listener : listeners) {
            listener.onLoginStateChanged(loggedIn);
            listener.onComplete();
        }
    }
}
