package com.aldara.aestheticism.rwidget;

import com.blankj.utilcode.util.SPUtils;
import org.junit.After;

/**
 * utilcode's SPUtils keeps its SharedPreferences in a static cache that outlives Robolectric's per-test app; the app
 * stores values of different types under the same hidden key (""), so each test empties it for the next one.
 */
public abstract class WidgetTestCase {
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear(true);
    }
}
