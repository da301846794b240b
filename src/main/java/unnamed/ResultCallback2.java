package unnamed;

/** Result of an asynchronous request: the value on success, the message on failure. */
public interface ResultCallback2<T> {

    void onSuccess(T result);

    void onFail(String message);
}
