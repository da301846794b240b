package unnamed;

/** Receives the user's configuration once it is known. */
public interface ConfigCallback {
    void onResult(ErrorInfo config);
}
