package unnamed;

import org.json.JSONObject;

/** The signed-in account's session: token, expiry and the account data calls. */
public interface AccountService2 {
    boolean isLoggedIn();

    long getExpireTime();

    String getUserToken();

    void fetchData(String key1, String key2, ResultListener callback);

    void fetchDataWith(String key, ResultListener callback);

    /** The outcome of an account call: success, the server's code and message, and its data. */
    interface ResultListener {
        void onResult(boolean success, String code, String message, JSONObject data);

        default void onComplete(boolean success, String code, String message, JSONObject data) {
            onResult(success, code, message, data);
        }
    }
}
