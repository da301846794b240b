package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.mine.AboutAct;
import com.dalritro.pipi.wallpaper.mine.SettingsActivity;
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity;
import com.dalritro.pipi.wallpaper.home.bean.UserInfoBean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** issue 13 job 2: settings -> about (name); sign-out hidden without a signed-in user; user info shows age and gender. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void aboutEntryOpensAboutWithAppName() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rlSettingAbout).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(AboutAct.class.getName(), started.getComponent().getClassName());

        AboutAct about = Robolectric.buildActivity(AboutAct.class, started).setup().get();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name),
                ((TextView) about.findViewById(R.id.tvAboutName)).getText().toString());
    }

    @Test
    public void signOutHiddenWhenNotSignedIn() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.GONE, settings.findViewById(R.id.tvSettingQuit).getVisibility());
    }

    @Test
    public void userInfoShowsServerAgeAndGender() {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        UserInfoBean bean = new UserInfoBean();
        bean.setAgeDesc("18-24");
        bean.setSexDesc("F");
        bean.getAgeDescList().add("18-24");
        // as HomePresenter.requestUserInfo hands the server's answer to the page
        info.onUserInfoChanged(bean);
        assertEquals("18-24", ((TextView) info.findViewById(R.id.userInfoAgeInclude).findViewById(R.id.info)).getText().toString());
        assertEquals("F", ((TextView) info.findViewById(R.id.userInfoGenderInclude).findViewById(R.id.info)).getText().toString());
    }
}
