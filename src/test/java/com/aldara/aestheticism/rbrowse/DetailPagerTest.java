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
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.DetailCallback;

/** Issue 7 job 2: the detail pager, opened on a list at a position, pages through that list from that position. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagerTest extends SpCleanup {
    @Test
    public void detailPagerShowsTheListAtTheTappedPosition() {
        ArrayList<WallPaperBean> list = new ArrayList<>();
        for (int id = 81; id <= 83; id++) {
            WallPaperBean bean = new WallPaperBean();
            bean.setId(id);
            bean.setType(1);
            list.add(bean);
        }
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DetailPresenter.Companion.openDetail(from, new DetailCallback(list, 1), 1, PageTag.MAIN,
                null, 0, 0, 0, DetailPresenter.TargetScene.COMMON, null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        DetailActivity act = Robolectric.buildActivity(DetailActivity.class, next).setup().get();
        RecyclerView pager = act.findViewById(R.id.detailRecyclerView);
        pager.measure(1080, 1920);
        pager.layout(0, 0, 1080, 1920);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertEquals(1, ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
