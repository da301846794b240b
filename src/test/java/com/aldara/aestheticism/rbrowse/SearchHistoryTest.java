package com.aldara.aestheticism.rbrowse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.SPUtils;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.search.SearchActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.StringCipher;

/** Issue 7 job 7: search keeps its history (shown at start, added by a search, cleared by the delete icon). */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {
    /** SPUtils keeps its preferences across tests; the history's hidden key is "" like many others. */
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear(true);
    }

    @Test
    public void searchAddsToHistoryAndDeleteClearsIt() {
        String key = StringCipher.decrypt("");
        SPUtils.getInstance().put(key, "[{\"name\":\"sea\"}]");
        SearchActivity act = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.groupHistory).getVisibility());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.rcvSearchHistoryList)).getAdapter().getItemCount());

        EditText edit = act.findViewById(R.id.edtSearch);
        edit.setText("sky");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        String saved = SPUtils.getInstance().getString(key);
        assertTrue(saved, saved.indexOf("sky") >= 0 && saved.indexOf("sky") < saved.indexOf("sea"));

        act.findViewById(R.id.imgSearchHistoryDelete).performClick();
        assertEquals(View.GONE, act.findViewById(R.id.groupHistory).getVisibility());
        assertEquals("", SPUtils.getInstance().getString(key));
    }
}
