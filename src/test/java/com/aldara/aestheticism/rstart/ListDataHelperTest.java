package com.aldara.aestheticism.rstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalritro.pipi.wallpaper.base.ListDataHelper;
import com.dalritro.pipi.wallpaper.base.ListDataHelper.ListAdType;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** issue 3: the rules ListDataHelper applies to ads in the paged wallpaper lists (no ad config: first 3, every 7). */
@RunWith(RobolectricTestRunner.class)
public class ListDataHelperTest {

    @Before
    public void noAdConfig() {
        AdManager.INSTANCE.setAdConfig(null);
    }

    private static List<WallPaperBean> page(int n) {
        List<WallPaperBean> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(new WallPaperBean(0));
        return list;
    }

    @Test
    public void adSlotsAreCountedAcrossPagesAndRestartOnReset() {
        ListDataHelper helper = new ListDataHelper();
        List<ListAdType> types = new ArrayList<>();
        helper.process(page(6), (bean, type) -> { types.add(type); return Unit.INSTANCE; });
        helper.process(page(12), (bean, type) -> { types.add(type); return Unit.INSTANCE; });
        for (int i = 0; i < types.size(); i++) {
            ListAdType expected = i == 3 ? ListAdType.FIXED_AD : (i == 10 || i == 17) ? ListAdType.N21_AD : ListAdType.NULL;
            assertEquals("item " + i, expected, types.get(i));
        }
        helper.reset();
        List<ListAdType> again = new ArrayList<>();
        helper.process(page(4), (bean, type) -> { again.add(type); return Unit.INSTANCE; });
        assertEquals(ListAdType.FIXED_AD, again.get(3));
    }

    @Test
    public void adRowsAreInsertedBeforeTheAdItems() {
        ListDataHelper helper = new ListDataHelper();
        List<WallPaperBean> items = page(11);
        List<WallPaperBean> rows = helper.buildListWithAds(items, type -> {
            WallPaperBean row = new WallPaperBean(0);
            helper.bindItem(row, type);
            return row;
        });
        assertEquals(13, rows.size());
        assertEquals(1, rows.get(3).getType());      // FIXED_AD row before item 3
        assertSame(items.get(3), rows.get(4));
        assertEquals(2, rows.get(11).getType());     // N21_AD row before item 10
        assertSame(items.get(10), rows.get(12));
        for (WallPaperBean item : items) assertEquals(0, item.getType());
    }

    @Test
    public void markingAnAdTurnsOnlyPlainItemsIntoAdItems() {
        ListDataHelper helper = new ListDataHelper();
        WallPaperBean plain = new WallPaperBean(0);
        WallPaperBean video = new WallPaperBean(5);
        helper.bindItem(plain, ListAdType.N21_AD);
        helper.bindItem(video, ListAdType.FIXED_AD);
        assertEquals(2, plain.getType());
        assertEquals(ListAdType.N21_AD, plain.getCoverAdType());
        assertEquals(5, video.getType());
        assertEquals(ListAdType.FIXED_AD, video.getCoverAdType());
    }
}
