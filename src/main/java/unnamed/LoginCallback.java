package unnamed;

/** The outcome of a pay or sign call: done, or failed with a code and message. */
public interface LoginCallback {
    void onComplete();

    void onError(int errorCode, String errorMessage);

    default void onSuccess() {
        onComplete();
    }

    default void onFailure(String message) {
        onError(-1, message);
    }
}
