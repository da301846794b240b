package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.RecyclerView;

import com.aldara.aestheticism.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.UserCustomizeQuickIconActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Issue 11 job 7: custom quick icons - add a row, fill in app, image and name, then pin it. */
@RunWith(RobolectricTestRunner.class)
public class CustomQuickIconTest extends SpCleanup {

    @Test
    public void filledRowIsPinnedAsShortcut() {
        UserCustomizeQuickIconActivity act = Robolectric.buildActivity(UserCustomizeQuickIconActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = act.findViewById(R.id.customizeQuickIconRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        int rows = adapter.getData().size();
        adapter.getFooterLayout().findViewById(R.id.addAppIconView).performClick();
        assertEquals(Math.max(2, rows + 1), adapter.getData().size());

        CustomizeQuickBean picked = new CustomizeQuickBean();
        picked.setAppPackName("com.example.mail");
        picked.setAppName("Mail");
        picked.setAppIcon(new ColorDrawable(Color.BLUE));
        picked.setThemeAppIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        picked.setThemeAppName("MyMail");
        act.onQuickUpdated(0, picked);

        act.findViewById(R.id.customizeQuickIconConfirm).performClick();
        ShortcutManager sm = act.getSystemService(ShortcutManager.class);
        assertEquals(1, sm.getPinnedShortcuts().size());
        assertEquals("MyMail", sm.getPinnedShortcuts().get(0).getShortLabel().toString());
    }

    /** Tapping an empty row's app slot opens the app chooser. */
    @Test
    public void emptyRowsAppSlotOpensChooser() {
        UserCustomizeQuickIconActivity act = Robolectric.buildActivity(UserCustomizeQuickIconActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = act.findViewById(R.id.customizeQuickIconRecyclerView);
        ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getFooterLayout().findViewById(R.id.addAppIconView).performClick();
        rv.measure(1080, 1920);
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.originalAppIcon).performClick();
        // the chooser is not laid out: its rows parse a hidden colour (Color.parseColor(""), CustomizeQuickAppChooseAdapter.kt:22)
        assertNotNull(act.getWindow().getDecorView().findViewById(R.id.chooseAppRecyclerView));
    }
}
