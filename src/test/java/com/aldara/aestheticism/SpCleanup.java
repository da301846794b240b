package com.aldara.aestheticism;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;

/** SPUtils keeps its preferences in a static map that outlives a test; the app's hidden keys are all ""
 *  and collide across types, so each test leaves the store empty for the next application start. */
public abstract class SpCleanup {
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear(true);
    }
}
