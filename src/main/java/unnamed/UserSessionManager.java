/*
 * Keeps the current user's profile in memory and coordinates loading it from the server or from an
 * MMKV cache, then tells waiting callers once it arrives. fetchUserInfo queues success and error
 * callbacks. It then either serves a cached profile younger than cacheWindow, flagging a later
 * refresh that clearSession starts, or sends a request through ReportClient; updateUserInfo and
 * handleRequestError empty the queues. Listeners registered through setEventListener are kept and
 * hear later results again. Account binding, token login and profile queries use the same client,
 * and ctime and the session timestamp are copied into MMKV so they survive restarts.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.tencent.mmkv.MMKV;
import com.talratra.guang.base.beans.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class UserSessionManager implements AccountService {
    private static final String cacheStoreName = StringCipher.encode("");
    private static final String ctimeKey = StringCipher.encode("");
    private static final String userInfoKey = StringCipher.encode("");
    private static final String timestampKey = StringCipher.encode("");
    // 当前用户数据
    private UserInfo userInfo;
    /**
     * Copies of the profile's bind flags, readable while userInfo is null; saveToken can set
     * bindAliFlag without a server response.
     */
    private boolean bindWeixinFlag;
    private boolean bindAliFlag;
    /**
     * Callers waiting for the load in progress. fetchUserInfo treats both lists being empty as "no
     * load running", and they are cleared after every result.
     */
    private final List<Listeners.SuccessListener<UserInfo>> successCallbacks;
    private final List<Listeners.ErrorListener> errorCallbacks;

    private List<UserInfoListener2> userInfoListeners;

    private final ReportClient httpClient;

    /**
     * Read from MMKV in the constructor, where a missing key decodes as 0.
     */
    private long ctime;
    private long currentTimeStamp;

    /**
     * Set only when a network load fails and no usable cache exists; cleared again before each new
     * network load.
     */
    private boolean loginFailed = false;

    public UserSessionManager(Context context) {
        httpClient = new ReportClient(context);
        successCallbacks = new CopyOnWriteArrayList<>();
        errorCallbacks = new CopyOnWriteArrayList<>();

        MMKV mmkv = MmkvProvider.getStore(StringCipher.encode(""));
        ctime = mmkv.decodeLong(StringCipher.encode(""));
        currentTimeStamp = mmkv.decodeLong(StringCipher.encode(""));
        userInfoListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Answers at once if a profile is loaded or loading has failed; such a listener is not stored
     * and hears nothing later. Otherwise it is kept and told of every later update.
     */
    public void setEventListener(UserInfoListener2 userInfoListener) {

        if(userInfo != null){
            userInfoListener.onSuccess(userInfo);
            return;
        }

        if(loginFailed){
            userInfoListener.onFail(StringCipher.encode(""));
            return;
        }

        if(userInfoListeners != null){
            userInfoListeners.add(userInfoListener);
        }
    }

    private static final String lastUpdateTimeKey = StringCipher.encode("");

    /**
     * Set when a cached profile is served; clearSession uses it up, so one cache hit triggers at
     * most one background refresh.
     */
    private boolean pendingRefresh = false;

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, the age under which a cached profile is used without a
     * network call.
     */
    private long cacheWindow = 30 * 60 * 1000;

    public void setUpdateInterval(long intervalMs) {
        cacheWindow = intervalMs;
    }

    public boolean isLoggedIn() {
        return userInfo != null;
    }

    /** The account service answers until the user's info has failed to load. */
    public boolean isEnabled() {
        return !loginFailed;
    }

    /**
     * A loaded profile is returned at once. Otherwise the first caller starts a load, and callers
     * arriving while it runs only join the queues.
     */
    public void fetchUserInfo( Listeners.SuccessListener<UserInfo> successListener, Listeners.ErrorListener errorListener) {
        if (userInfo != null) {
            if (successListener != null) {
                successListener.onSuccess(userInfo);
            }
            return;
        }

        // Listeners are queued before the cache check, so the cache path through updateUserInfo
        // reaches them too.
        if (successCallbacks.isEmpty() && errorCallbacks.isEmpty()) {
            if (successListener != null) {
                successCallbacks.add(successListener);
            }
            if (errorListener != null) {
                errorCallbacks.add(errorListener);
            }

            if(!AppFacade.isCacheDisabled()){
                UserInfo cacheUser = loadCachedUserInfo();
                long lastUpdTime = MmkvProvider.getStore(cacheStoreName).decodeLong(lastUpdateTimeKey);
                long nowTime = System.currentTimeMillis();
                // 缓存在 cacheWindow 内有效（默认30分钟），直接使用缓存并在稍后刷新
                if ((cacheUser != null && (nowTime - lastUpdTime) < cacheWindow)) {
                    AdLogger.info(null, StringCipher.encode(""));
                    this.pendingRefresh = true;
                    // isOffline is true, so server time, ad setup, ctime and re-saving are skipped
                    // and nothing is written back.
                    updateUserInfo(cacheUser, true);
                    return;
                }
            }

            // Reset so that setEventListener queues new listeners instead of failing them while
            // this retry runs.
            loginFailed = false;

            // Every outcome of this request ends in handleUserInfoResponse or handleRequestError,
            // and both empty the queues.
            httpClient.fetchUserInfo(object -> handleUserInfoResponse(object), this::handleRequestError);

        } else {
            if (successListener != null) {
                successCallbacks.add(successListener);
            }
            if (errorListener != null) {
                errorCallbacks.add(errorListener);
            }
            AdLogger.info(null, StringCipher.encode(""));
        }
    }

    private void handleUserInfoResponse(JSONObject response) {
        updateUserInfo(JSON.parseObject(response.toString(), UserInfo.class), false);
    }

    /**
     * Only starts the refresh deferred by a cache hit. Its errors are ignored, leaving the cached
     * profile in place.
     */
    public void clearSession(){
        if(pendingRefresh){
            pendingRefresh = false;
            httpClient.fetchUserInfo(object -> applyRefreshedUserInfo(object), new Listeners.ErrorListener() {
                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }

    /**
     * Replaces the profile quietly: no listeners are notified, nothing is saved and ctime is not
     * updated.
     */
    private void applyRefreshedUserInfo(JSONObject response) {
        UserInfo refreshedUser = JSON.parseObject(response.toString(), UserInfo.class);
        if (refreshedUser != null) {
            userInfo = refreshedUser;
            bindWeixinFlag = refreshedUser.isBindWeixinFlag();
            bindAliFlag = userInfo.isBindAliFlag();
            TimeChecker.updateServerTime(userInfo.getCurrentTimeStamp());
        }
    }

    /**
     * Falls back to any cached profile without checking its age. Only when none is usable does it
     * mark the failure and report the error to both the queued callbacks and the kept listeners.
     */
    private void handleRequestError(VolleyError error) {

        UserInfo cachedUser = loadCachedUserInfo();
        if (cachedUser != null) {
            updateUserInfo(cachedUser, true);
        }else {
            loginFailed = true;
            ConfigManager.getInstance().setUserLoaded(false);
            for (Listeners.ErrorListener listener : errorCallbacks) {
                if (listener != null) {
                    listener.onError(error);
                }
            }
            if(userInfoListeners != null){
                for (UserInfoListener2 listener : userInfoListeners){
                    listener.onFail(error.getMessage());
                }
            }

        }

        successCallbacks.clear();
        errorCallbacks.clear();
    }

    /**
     * isOffline marks data from the cache rather than the server. If user is null, the flags keep
     * their old values, queued callers are dropped without a call, and kept listeners receive
     * onSuccess(null).
     */
    private void updateUserInfo(UserInfo user, boolean isOffline) {
        this.userInfo = user;
        if (this.userInfo != null) {

            ConfigManager.getInstance().setUserLoaded(true);

            this.bindWeixinFlag = userInfo.isBindWeixinFlag();
            this.bindAliFlag = userInfo.isBindAliFlag();
            if (!isOffline) {
                long timeStamp = userInfo.getCurrentTimeStamp();
                TimeChecker.updateServerTime(timeStamp);
                AdLoadManager.initAsync();
                setCtime(userInfo.getCtime());
                saveUserInfo(userInfo);
            }
            DeviceSdkManager.getInstance().retryPendingLogin();
            // Success callbacks run before the queues are cleared; queued error callbacks are then
            // dropped without a call.
            for (Listeners.SuccessListener<UserInfo> listener : this.successCallbacks) {
                if (listener != null) {
                    listener.onSuccess(userInfo);
                }
            }
        }

        successCallbacks.clear();
        errorCallbacks.clear();
        // Kept listeners are never removed, so each later update reaches them again.
        if(userInfoListeners != null){
            for (UserInfoListener2 listener : userInfoListeners){
                listener.onSuccess(this.userInfo);
            }
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Handles the response to a bind request: the returned profile replaces the current one and is
     * saved. bindWeixinFlag is only ever raised here, never cleared.
     */
    private void handleUserInfoUpdate(JSONObject response) {
        AdLogger.info(StringCipher.encode(""), StringCipher.encode("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);

        setCtime(userInfo.getCtime());

        if(userInfo != null && userInfo.isBindWeixinFlag()){
            bindWeixinFlag = true;
        }
    }


    /**
     * Stamps the encoded device id onto the passed object on the caller's thread, so
     * loadCachedUserInfo can reject a cache from another device. The MMKV write of the JSON and
     * the save time happens on a TaskExecutor2 thread.
     */
    private void saveUserInfo(UserInfo user) {
        user.setDeviceId(AppFacade.encodeDeviceId(AppFacade.getDeviceIdentifier()));
        TaskExecutor2.execute(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                MMKV mmkv = MmkvProvider.getStore(StringCipher.encode(""));
                mmkv.encode(StringCipher.encode(""), JSON.toJSONString(user));
                mmkv.encode(StringCipher.encode(""), System.currentTimeMillis());

                long duration = System.currentTimeMillis() - startTime;
                if (duration > 1747735044202L) {
                    System.out.println(duration + "");
                }
            }
        });
    }



    /**
     * Returns null for empty stored data, for any exception while reading or parsing, or when the
     * stored device id differs from this device. A profile with no device id is accepted.
     */
    private UserInfo loadCachedUserInfo() {
        long startTime = System.currentTimeMillis();

        try{
            MMKV mmkv = MmkvProvider.getStore(cacheStoreName);
            String cachedUserData = mmkv.decodeString(userInfoKey);
            if (TextUtils.isEmpty(cachedUserData)) {
                return null;
            }
            UserInfo cacheUser = JSON.parseObject(cachedUserData, UserInfo.class);
            //判断下设备id 相同才处理
            if(TextUtils.isEmpty(cacheUser.getDeviceId()) || cacheUser.getDeviceId().equals(AppFacade.encodeDeviceId(AppFacade.getDeviceIdentifier()))){
                // The cached profile's timestamp is replaced with the local clock, since the
                // stored one is out of date.
                cacheUser.setCurrentTimeStamp(System.currentTimeMillis());
                return cacheUser;
            }
        }catch (Exception e){
            return null;
        } finally {
            long duration = System.currentTimeMillis() - startTime;
            if (duration > 1747735044203L) {
                System.out.println(duration + "");
            }
        }
        return null;
    }

    public boolean isBindWeixinFlag(){
        return bindWeixinFlag;
    }

    /**
     * Does nothing once a Weixin binding is known. On success handleUserInfoUpdate takes the
     * returned profile; failures are only logged.
     */
    public void updateProfile(String wxCode, String nickname, String aliAccount, String aliName) {
        if(this.bindWeixinFlag){
            AdLogger.info(StringCipher.encode(""), StringCipher.encode(""));
            return;
        }
        httpClient.bindAccount(wxCode, nickname, aliAccount, aliName, response -> handleUserInfoUpdate(response), error -> {
            Logger.error(StringCipher.encode(""), StringCipher.encode("")+error.getMessage());
        });
    }

    /**
     * Records the Ali user id on the in-memory profile only; it is not saved to MMKV. It is
     * ignored when the id is empty or no profile is loaded.
     */
    public void saveToken(String aliuserId){
        if(TextUtils.isEmpty(aliuserId) || userInfo == null){
            return;
        }
        userInfo.setAliUserId(aliuserId);
        userInfo.setBindAliFlag(true);
        bindAliFlag = true;
    }

    public boolean isBindAliFlag(){
        return bindAliFlag;
    }

    /**
     * Queries the profile and hands the parsed result to the caller only; userInfo and the cache
     * are left unchanged.
     */
    public void successListener(Listeners.SuccessListener<UserInfo> successListener, Listeners.ErrorListener errorListener) {
        httpClient.queryUserInfo(object -> {
            if (successListener != null) {
                successListener.onSuccess(JSON.parseObject(object.toString(), UserInfo.class));
            }
        }, error -> {
            if (successListener != null) {
                AdLogger.warn(StringCipher.encode(""), StringCipher.encode("")+error.getMessage());
                errorListener.onError(error);
            }
        });
    }

    /**
     * Needs a loaded profile and otherwise fails at once with a VolleyError. postdata becomes the
     * single request parameter.
     */
    public void postJsonRequest(String postdata, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        if (this.userInfo == null) {
            errorListener.onError(new VolleyError(StringCipher.encode("")));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put(StringCipher.encode(""), postdata);
        httpClient.postParams(params, successListener, errorListener);
    }

    /**
     * Same guard as postJsonRequest: without a profile the error listener is called before any
     * request is made.
     */
    public void fetchJson(String params, Listeners.SuccessListener<JSONObject> successListener, Listeners.ErrorListener errorListener) {
        if (this.userInfo == null) {
            errorListener.onError(new VolleyError(StringCipher.encode("")));
            return;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put(StringCipher.encode(""), params);
        httpClient.postParams(paramsMap, successListener, errorListener);
    }

    /**
     * Example: with currentTimeStamp still 0 and ctime 5000, this returns 5000.
     */
    public long getSessionTime() {
        if (currentTimeStamp > 0) {
            return currentTimeStamp;
        }
        return ctime;
    }

    /**
     * Zero is ignored so that a missing value never overwrites the stored one.
     */
    public void setCurrentTimeStamp(long timeStamp) {
        if (timeStamp == 0) {
            return;
        }
        this.currentTimeStamp = timeStamp;
        MMKV mmkv = MmkvProvider.getStore(cacheStoreName);
        mmkv.encode(timestampKey, currentTimeStamp);
    }

    /**
     * When the document has no attributes, the first two bind arguments are empty strings. The
     * result goes to forwardResponse.
     */
    public void loginWithToken(LoginResult document, Listeners.SuccessListener<UserInfo> successListener, Listeners.ErrorListener errorListener) {
        if (document == null) {
            if (errorListener != null) {
                errorListener.onError(new VolleyError(StringCipher.encode("")));
            }
            return;
        }
        Document.Attributes attr = document.getAttributes();
        String action = attr != null ? attr.getName() : "";
        String cz = attr != null ? attr.getSummary() : "";

        httpClient.bindAccount(cz, action, document.getSummary(), document.getLabel(), object -> forwardResponse(successListener, object), error -> {
            Logger.error(StringCipher.encode(""), StringCipher.encode("")+error.getMessage());
            if (errorListener != null) {
                errorListener.onError(error);
            }
        });
    }

    public long getCacheTime() {
        return ctime;
    }

    /**
     * Same zero rule as setCurrentTimeStamp, keeping the stored ctime when the profile has none.
     */
    private void setCtime(long ctime) {
        if (ctime == 0) {
            return;
        }
        this.ctime = ctime;
        MMKV mmkv = MmkvProvider.getStore(cacheStoreName);
        mmkv.encode(ctimeKey, this.ctime);
    }

    /**
     * Stores and saves the profile as handleUserInfoUpdate does, then answers only this caller;
     * queued callbacks and kept listeners are not notified.
     */
    private void forwardResponse(Listeners.SuccessListener<UserInfo> successListener, JSONObject response) {
        AdLogger.info(StringCipher.encode("") , StringCipher.encode("") + response);
        userInfo = JSON.parseObject(response.toString(), UserInfo.class);
        saveUserInfo(userInfo);
        setCtime(userInfo.getCtime());
        if(userInfo != null && userInfo.isBindWeixinFlag()){
            bindWeixinFlag = true;
        }

        if (successListener != null) {
            successListener.onSuccess(userInfo);
        }
    }
}
