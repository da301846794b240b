package com.aldara.aestheticism.rbrowse;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.FragmentActivity;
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

/**
 * Issue 7 job 2 (collect): collecting the shown wallpaper goes to the server, and its answer marks the wallpaper
 * collected on the page (the WallPaperStatusEvent the pages listen to). The item adapter and the login gate are
 * picked by hidden account/channel ids (DetailView.createAdapter, AppStateManager.shouldShowGate); here they
 * select the fingertip adapter and let the user through.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectTest extends SpCleanup {
    @Test
    public void collectedWallpaperIsMarkedOnThePage() throws Exception {
        try (LocalServer server = new LocalServer("{\"code\":0}")) {
            WallPaperBean bean = new WallPaperBean();
            bean.setId(85);
            bean.setType(1);
            ArrayList<WallPaperBean> list = new ArrayList<>();
            list.add(bean);
            FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            DetailPresenter.Companion.openDetail(from, new DetailCallback(list, 0), 1, PageTag.MAIN,
                    null, 0, 0, 0, DetailPresenter.TargetScene.COMMON, null);
            DetailActivity act = Robolectric.buildActivity(DetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
            RecyclerView pager = act.findViewById(R.id.detailRecyclerView);
            pager.measure(1080, 1920);
            pager.layout(0, 0, 1080, 1920);
            pager.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivCollect).performClick();
            LocalServer.await(bean::getCollectStatus);
            assertTrue(server.hits.get() > 0);
            assertTrue(bean.getCollectStatus());
            assertEquals(1, bean.getCollectNum());
        }
    }
}
