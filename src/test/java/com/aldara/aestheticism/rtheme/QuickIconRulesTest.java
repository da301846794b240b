package com.aldara.aestheticism.rtheme;

import com.aldara.aestheticism.SpCleanup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.aldara.aestheticism.R;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseDlalog;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean;
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.EditAppNameDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Issue 11 rules of the custom quick icons. */
@RunWith(RobolectricTestRunner.class)
public class QuickIconRulesTest extends SpCleanup {

    /** The icon name must be under 10 characters: a longer one is refused and the dialog stays open. */
    @Test
    public void iconNameMustBeShorterThanTenCharacters() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = new ArrayList<>();
        EditAppNameDialog dlg = new EditAppNameDialog(act, 3, "Mail", (pos, name) -> names.add(pos + ":" + name));
        dlg.show();
        EditText et = dlg.findViewById(R.id.editAppNameEditText);
        et.setText("0123456789");
        dlg.findViewById(R.id.editAppNameSure).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(names.isEmpty());
        assertTrue(dlg.isShow());
        et.setText("012345678");
        dlg.findViewById(R.id.editAppNameSure).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("3:012345678"), names);
        assertFalse(dlg.isShow());
    }

    private static void install(String pkg, String label) {
        android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new android.content.pm.ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        pi.applicationInfo.nonLocalizedLabel = label;
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .installPackage(pi);
    }

    /** The app chooser sorts apps by the pinyin initial of their name (A-Z index) and searches by name. */
    @Test
    public void appChooserIndexesAppsByPinyinInitialAndSearches() throws Exception {
        install("com.example.wx", "\u5fae\u4fe1");   // Wei xin -> W
        install("com.example.tb", "\u6dd8\u5b9d");   // Tao bao -> T
        install("com.example.ali", "Alipay");           // A
        // created, not shown on screen: the rows' colours are hidden strings, so no row is bound here
        Activity act = Robolectric.buildActivity(Activity.class).create().get();
        CustomizeQuickAppChooseDlalog dlg = new CustomizeQuickAppChooseDlalog(act, 0, new ArrayList<>(), (p, b) -> { });
        dlg.show();
        androidx.recyclerview.widget.RecyclerView rv = dlg.findViewById(R.id.chooseAppRecyclerView);
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> adapter = (com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter();
        long end = System.currentTimeMillis() + 10000;
        while (adapter.getData().size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<String> order = new ArrayList<>();
        List<String> initials = new ArrayList<>();
        for (Object o : adapter.getData()) {
            CustomizeQuickBean b = (CustomizeQuickBean) o;
            if (b.getAppPackName().startsWith("com.example.")) {
                order.add(b.getAppPackName());
                initials.add(b.getPingYin());
            }
        }
        assertEquals(List.of("com.example.ali", "com.example.tb", "com.example.wx"), order);
        assertEquals(List.of("A", "T", "W"), initials);

        ((EditText) dlg.findViewById(R.id.chooseAppEditText)).setText("Ali");
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getData().size());
        assertEquals("com.example.ali", ((CustomizeQuickBean) adapter.getData().get(0)).getAppPackName());
    }
}
