package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CheckBox;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import unnamed.AppStateManager;
import unnamed.CommonCallBack;
import unnamed.RemoteConfig;

/**
 * issue 13 job 1 (sign-in): with the agreement ticked, the login button asks the SDK's WeChat sign-in
 * (WxLoginPayHelper.requestLogin, scene 1), whose answer reaches the dialog. WeChat's package name is hidden (""),
 * so the SDK answers "WeChat not installed" and no user is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends SpCleanup {

    @Test
    public void loginReachesWeChatSignInAndItsAnswerComesBack() {
        RemoteConfig.INSTANCE.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> answers = new ArrayList<>();
        LoginDialog login = new LoginDialog(host, new CommonCallBack<Object, Object>() {
            @Override public void onSuccess(Object result) { answers.add("signed-in"); }
            @Override public void onFail(Object error) { answers.add("failed"); }
        });
        login.show();
        ShadowLooper.idleMainLooper();
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        login.findViewById(R.id.vLogin).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, answers.size());
        assertEquals("failed", answers.get(0));
        assertFalse(AppStateManager.INSTANCE.hasLoginInfo());
    }
}
