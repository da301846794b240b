package unnamed;

import com.talratra.guang.base.beans.UserInfo;

/** Hears when the user's info has been refreshed, or why refreshing it failed. */
public interface UserInfoListener2 {
    void onSuccess(UserInfo userInfo);

    void onFail(String message);
}
