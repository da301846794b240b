package unnamed;

import com.talratra.guang.base.beans.UserInfo;

import org.json.JSONObject;

public interface AccountService extends FunctionBase {
    boolean isEnabled();

    void setEventListener(UserInfoListener2 listener);

    void saveToken(String token);

    void updateProfile(String nickname, String avatar, String gender, String birthday);

    void fetchUserInfo(ApiCallbacks.JsonResponseListener<UserInfo> listener, ApiCallbacks.ErrorCallback errorListener);

    void clearSession();

    void postJsonRequest(String url, ApiCallbacks.JsonResponseListener<JSONObject> listener, ApiCallbacks.ErrorCallback errorListener);

    void loginWithToken(LoginResult token, ApiCallbacks.JsonResponseListener<UserInfo> listener, ApiCallbacks.ErrorCallback errorListener);

    void fetchJson(String url, ApiCallbacks.JsonResponseListener<JSONObject> listener, ApiCallbacks.ErrorCallback errorListener);

    boolean isLoggedIn();

    long getSessionTime();

    long getCacheTime();

    void setUpdateInterval(long intervalMs);

    UserInfo getUserInfo();
}
