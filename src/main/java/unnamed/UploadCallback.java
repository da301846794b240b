package unnamed;

/** The outcome of an upload: whether it succeeded, and the error message when it did not. */
public interface UploadCallback {
    void onResult(boolean success, String message);
}
