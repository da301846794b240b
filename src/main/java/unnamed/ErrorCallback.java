package unnamed;

/** Receives the failure of a call. */
public interface ErrorCallback {
    void onError(ApiError error);

    default void onFailure(ApiError error) {
        onError(error);
    }
}
