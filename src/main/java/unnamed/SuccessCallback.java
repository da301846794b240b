package unnamed;

/** Receives the result of a successful call. */
public interface SuccessCallback<T> {
    void onSuccess(T result);
}
