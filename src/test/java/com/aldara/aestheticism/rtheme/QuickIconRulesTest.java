package com.aldara.aestheticism.rtheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.aldara.aestheticism.R;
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
}
