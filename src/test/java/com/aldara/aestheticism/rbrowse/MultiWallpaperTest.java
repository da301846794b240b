package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.blankj.utilcode.util.GsonUtils;
import com.dalritro.pipi.wallpaper.detail.activity.MultiWallpaperDetailAct;
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.lang.reflect.Method;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The multi-video wallpaper: its page of chosen videos and the detail page a pick opens. */
@RunWith(RobolectricTestRunner.class)
public class MultiWallpaperTest extends SpCleanup {
    @Test
    public void swipingPagesKeepsTheCountOfChosenWallpapers() throws Exception {
        // the page can't be laid out here (its mode list stops at a hidden colour), so its page listener is called
        MulticlassWallpaperAct act = Robolectric.buildActivity(MulticlassWallpaperAct.class).get();
        Method onPageChanged = MulticlassWallpaperAct.class.getDeclaredMethod("onPageChanged", int.class);
        onPageChanged.setAccessible(true);
        MulticlassWallpaperAct.Companion.setStartIndex(9);
        for (int i = 0; i < 3; i++) onPageChanged.invoke(act, i % 2);
        assertFalse(MulticlassWallpaperAct.Companion.canAdd(2));
    }

    @Test
    public void videoPausesWhenThePageStopsAndPlaysOnReturn() {
        WallPaperBean bean = new WallPaperBean();
        bean.setId(6);
        bean.setVideoUrl("file:///none.mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiWallpaperDetailAct.class)
                .putExtra(MultiWallpaperDetailAct.Companion.getExtraKey(), GsonUtils.toJson(bean));
        ActivityController<MultiWallpaperDetailAct> c =
                Robolectric.buildActivity(MultiWallpaperDetailAct.class, intent).setup();
        assertTrue(c.get().getExoPlayer().getPlayWhenReady());
        c.pause().stop();
        assertFalse(c.get().getExoPlayer().getPlayWhenReady());
        c.restart().resume();
        assertTrue(c.get().getExoPlayer().getPlayWhenReady());
    }
}
