/*
 * Defines the account feature: saving tokens, logging in with a token, updating the profile,
 * clearing the session, and fetching user info or JSON. Each asynchronous call reports through a
 * success listener and an error listener. It also exposes login state, session and cache times,
 * and an update interval.
 */
package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

public interface AccountService extends FunctionBase, UserDataApi {
    /**
     * This static helper returns the LoginStateMonitor singleton, so callers need no service
     * instance to watch login changes.
     */
    static LoginStateMonitor getLoginStateMonitor() {
        return LoginStateMonitor.getInstance();
    }

    boolean isEnabled();

    void setEventListener(UserInfoListener2 listener);

    void saveToken(String token);

    void updateProfile(String nickname, String avatar, String gender, String birthday);

    void fetchUserInfo(Listeners.SuccessListener<UserInfo> listener, Listeners.ErrorListener errorListener);

    void clearSession();

    void postJsonRequest(String url, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener);

    void loginWithToken(LoginResult token, Listeners.SuccessListener<UserInfo> listener, Listeners.ErrorListener errorListener);

    void fetchJson(String url, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener);

    boolean isLoggedIn();

    long getSessionTime();

    long getCacheTime();

    void setUpdateInterval(long intervalMs);

    UserInfo getUserInfo();
}
