package unnamed;

/**
 * The consent/login step the host app runs at launch ({@link AppFacade#requestAuth}): the listener hears one
 * outcome, that the step is complete. The user's login state (as the last applied configuration reported it) is
 * {@link #isLoggedIn()}.
 */
public final class LoginController {
    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return LoginStateMonitor.getInstance().isLoggedIn();
    }

    public void login(LoginStateListener listener) {
        if (listener == null) return;
        listener.onComplete();
    }
}
