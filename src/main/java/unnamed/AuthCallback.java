package unnamed;

/** The outcome of a sign-in: the result, or the reason it failed. */
public interface AuthCallback {
    void onSuccess(AuthResult result);

    void onFailure(String message);
}
