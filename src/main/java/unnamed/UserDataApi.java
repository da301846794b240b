package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

/** The signed-in user's data as the SDK keeps it: token, session, user info. */
public interface UserDataApi {
    void saveToken(String token);

    void fetchUserInfo(Listeners.SuccessListener<UserInfo> listener, Listeners.ErrorListener errorListener);

    void clearSession();

    void fetchJson(String url, Listeners.SuccessListener<JSONObject> listener, Listeners.ErrorListener errorListener);

    boolean isLoggedIn();

    long getCacheTime();

    void setUpdateInterval(long intervalMs);

    UserInfo getUserInfo();
}
