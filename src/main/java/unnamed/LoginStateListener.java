package unnamed;

/**
 * Result of the login / consent step (AppFacade.requestAuth): one answer, onResult with the state or onComplete.
 * Listeners that follow login state changes override onLoginStateChanged, which onResult reaches.
 */
public interface LoginStateListener {

    default void onResult(boolean result) {
        onLoginStateChanged(result);
    }

    default void onLoginStateChanged(boolean status) {
    }

    void onComplete();
}
