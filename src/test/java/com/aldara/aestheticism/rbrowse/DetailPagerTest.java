package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.bean.PageTag;
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity;
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper;
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter;
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.DetailCallback;

/** Issue 7 job 2: the detail pager, opened on a list at a position, pages through that list from that position. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagerTest extends SpCleanup {
    private static Intent openDetail(ArrayList<WallPaperBean> list) {
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DetailPresenter.Companion.openDetail(from, new DetailCallback(list, 1), 1, PageTag.MAIN,
                null, 0, 0, 0, DetailPresenter.TargetScene.COMMON, null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    private static ArrayList<WallPaperBean> threeBeans() {
        ArrayList<WallPaperBean> list = new ArrayList<>();
        for (int id = 81; id <= 83; id++) {
            WallPaperBean bean = new WallPaperBean();
            bean.setId(id);
            bean.setType(1);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void detailPagerShowsTheListAtTheTappedPosition() {
        DetailActivity act = Robolectric.buildActivity(DetailActivity.class, openDetail(threeBeans())).setup().get();
        RecyclerView pager = act.findViewById(R.id.detailRecyclerView);
        pager.measure(1080, 1920);
        pager.layout(0, 0, 1080, 1920);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void openingTheListAgainKeepsOneScrollListener() throws Exception {
        Intent next = openDetail(threeBeans());
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, next).setup();
        RecyclerView pager = c.get().findViewById(R.id.detailRecyclerView);
        Field f = RecyclerView.class.getDeclaredField("mScrollListeners");
        f.setAccessible(true);
        int before = ((List<?>) f.get(pager)).size();
        c.newIntent(openDetail(threeBeans()));
        c.newIntent(openDetail(threeBeans()));
        assertEquals(before, ((List<?>) f.get(pager)).size());
    }

    @Test
    public void downloadFinishingBetweenPagesDoesNotCrash() throws Exception {
        ArrayList<WallPaperBean> list = threeBeans();
        DetailActivity act = Robolectric.buildActivity(DetailActivity.class, openDetail(list)).setup().get();
        RecyclerView pager = act.findViewById(R.id.detailRecyclerView);
        pager.measure(1080, 1920);
        pager.layout(0, 0, 1080, 1920);
        pager.scrollBy(0, 960);
        File file = new File(WallPaperModuleHelper.INSTANCE.getWallpaperFilePath(act, list.get(1)));
        file.getParentFile().mkdirs();
        file.createNewFile();
        for (Method m : BaseDetailAdapter.class.getDeclaredMethods()) {
            if (m.getName().startsWith("downloadAndApply")) m.invoke(pager.getAdapter(), list.get(1), 0);
        }
        assertEquals(-1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
    }
}
