package com.aldara.aestheticism.rmine;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.GsonUtils;
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppStateManager;

/** issue 13 rule: the VIP level comes only from the server's user info (its wallpaper VIP list). */
@RunWith(RobolectricTestRunner.class)
public class VipLevelTest extends SpCleanup {

    @Test
    public void vipLevelFollowsTheSavedUserInfo() {
        assertFalse(AppStateManager.INSTANCE.hasAnyVip());
        // what AppStateManager.fetchUserInfo keeps from the server's answer
        DevicesUserInfo info = GsonUtils.fromJson(
                "{\"wallpaperVipDto\":{\"wallpaperVipList\":[{\"vipType\":1}]}}", DevicesUserInfo.class);
        AppStateManager.INSTANCE.saveUserInfo(info);
        assertTrue(AppStateManager.INSTANCE.hasBasicVip());
        assertFalse(AppStateManager.INSTANCE.hasPremiumVip());
        assertTrue(AppStateManager.INSTANCE.hasAnyVip());
    }
}
