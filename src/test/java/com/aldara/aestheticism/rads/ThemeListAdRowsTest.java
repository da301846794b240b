package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalritro.pipi.wallpaper.base.ListDataHelper;
import com.dalritro.pipi.wallpaper.theme.ThemeBean;
import com.dalritro.pipi.wallpaper.theme.ThemeListAdapter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 4 (feed rows in the themes list): the first page goes through ListDataHelper.buildListWithAds as
 * ThemeItemFragment.onListLoaded does (its createAdItem is an inline reified Kotlin function: written out here), then
 * into ThemeListAdapter. The ad rows sit before the 4th theme (AD_33029) and 7 themes later
 * (AD_33022); binding a row loads its slot through AdSlotController; the load fails (the ad core is not initialized
 * on the JVM, see report) and the adapter's onAdFailed removes the row, leaving the themes.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeListAdRowsTest {
    @Test
    public void adRowsArePlacedAndAFailedSlotRemovesItsRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AdTestEnv.idleFor(2);
        List<ThemeBean> page = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            ThemeBean theme = new ThemeBean();
            theme.setId(i);
            theme.setThemeTitle("theme " + i);
            page.add(theme);
        }
        ListDataHelper helper = new ListDataHelper();
        helper.reset();
        List<ThemeBean> rows = helper.buildListWithAds(page, type -> {
            ThemeBean item = new ThemeBean();
            helper.bindItem(item, type);
            return item;
        });
        assertEquals(14, rows.size());
        assertEquals(ThemeListAdapter.ITEM_TYPE_AD_33029, rows.get(3).getItemType());
        assertEquals(ThemeListAdapter.ITEM_TYPE_AD_33022, rows.get(11).getItemType());

        ThemeListAdapter adapter = new ThemeListAdapter();
        adapter.setNewData(rows);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        // bind the two ad rows as the RecyclerView does when they scroll in (theme rows load images through Glide,
        // whose gif decoder is not on the test class path)
        for (int position : new int[] {11, 3}) {
            BaseViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
            adapter.bindViewHolder(holder, position);
            AdTestEnv.idleFor(2);
        }
        assertEquals(12, adapter.getData().size());
        for (ThemeBean row : adapter.getData()) {
            assertEquals(ThemeListAdapter.ITEM_TYPE_THEME, row.getItemType());
        }
    }
}
