package unnamed;

/** The outcome of paying an order: paid, or failed with a code and message. */
public interface OrderCallback extends LoginCallback {
    void onComplete();

    void onError(int errorCode, String errorMessage);

    default void onSuccess() {
        onComplete();
    }

    default void onFailure(int errorCode, String errorMessage) {
        onError(errorCode, errorMessage);
    }
}
