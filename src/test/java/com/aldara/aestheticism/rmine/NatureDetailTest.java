package com.aldara.aestheticism.rmine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.aldara.aestheticism.R;
import com.aldara.aestheticism.SpCleanup;
import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import com.dalritro.pipi.wallpaper.nature.FingerTipDetail4StaticAdapter;
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppStateManager;
import unnamed.DetailCallback;

/**
 * issue 14 job 3: with the nature skin on (as the app starts: session logged in, channel verified), the detail
 * pager pages static wallpapers with the FingerTip adapter and dynamic ones with the Nature adapter (no ARouter
 * service for the channel's own dynamic adapter). The product id that picks between them is hidden ("").
 * Not made visible: binding a dynamic page stops where its detail ad asks the VIP state (AppStateManager.kt:154 reads
 * the user info under the hidden key "" that also holds an Int).
 */
@RunWith(RobolectricTestRunner.class)
public class NatureDetailTest extends SpCleanup {

    private static RecyclerView.Adapter<?> pagerAdapter(int type) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WallPaperBean bean = new WallPaperBean(type);
        DetailPresenter.Companion.openDetail(from, new DetailCallback(Collections.singletonList(bean), 0), type,
                PageTag.UNKNOWN, null, 0, 0, 0, DetailPresenter.TargetScene.COMMON, null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, started).create().get();
        RecyclerView pager = detail.findViewById(R.id.detailRecyclerView);
        assertEquals(1, pager.getAdapter().getItemCount());
        return pager.getAdapter();
    }

    @Test
    public void natureSkinPicksTheNatureDetailAdapters() {
        assertTrue(AppStateManager.INSTANCE.isChannelVerified());
        assertTrue(pagerAdapter(1) instanceof FingerTipDetail4StaticAdapter);
        assertTrue(pagerAdapter(0) instanceof NatureDetail4DynamicAdapter);
    }
}
