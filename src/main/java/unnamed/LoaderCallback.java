package unnamed;

/** Receives the result of a load step. */
public interface LoaderCallback<T> {
    void onResult(T result);
}
