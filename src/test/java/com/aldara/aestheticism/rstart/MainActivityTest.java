package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.act.DeskAct;
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig;
import com.dalritro.pipi.wallpaper.detail.elment.ExitDialog;
import com.dalritro.pipi.wallpaper.web.WebViewActivity;
import unnamed.AppStateManager;
import com.dalritro.pipi.wallpaper.main.MainActivity;
import com.google.android.material.tabs.TabLayout;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** issue 6 job 3: the main screen's tab bar, tab switching and the back key's exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void resetRingtoneConfig() {
        AppStateManager.INSTANCE.setRingtoneConfig(new VideoRingtoneConfig());
    }

    private MainActivity start() throws Exception {
        Platform.bindPetService();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    @Test
    public void showsTheFourTabsAndSwitchesPages() throws Exception {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        int[] titles = {R.string.main_tab_home, R.string.main_tab_theme, R.string.main_tab_widget, R.string.main_tab_mine};
        for (int i = 0; i < titles.length; i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.main_tv_item_name);
            assertEquals(activity.getString(titles[i]), name.getText().toString());
        }
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        for (int i = 3; i >= 0; i--) {
            tabs.getTabAt(i).select();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(i, pager.getCurrentItem());
            assertEquals(i, MainActivity.Companion.getCurrentTabIndex());
        }
        // the theme tab's hint goes once the theme tab was opened
        assertEquals(View.GONE, activity.findViewById(R.id.themeHint).getVisibility());
    }

    @Test
    public void backKeyShowsTheExitDialogAndCancelClosesIt() throws Exception {
        MainActivity activity = start();
        activity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ExitDialog dialog = find((ViewGroup) activity.getWindow().getDecorView());
        assertNotNull("no ExitDialog after the back key", dialog);
        assertTrue(dialog.isShow());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.tvCancel).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(dialog.isShow());
    }

    @Test
    public void deskButtonOpensTheCustomerServiceDesk() throws Exception {
        MainActivity activity = start();
        activity.findViewById(R.id.imgDesk4Vip).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DeskAct.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(DeskAct.class, next).setup();
    }

    @Test
    public void natureVideoRingtoneButtonOpensTheWebPage() throws Exception {
        VideoRingtoneConfig config = new VideoRingtoneConfig();
        config.setNatureEnable(1);
        AppStateManager.INSTANCE.setRingtoneConfig(config);
        MainActivity activity = start();
        View button = activity.findViewById(R.id.iv_btn_nature_video_ringtone);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    private static ExitDialog find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ExitDialog) return (ExitDialog) child;
            if (child instanceof ViewGroup) {
                ExitDialog found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
