package com.aldara.aestheticism.rbrowse;

import com.blankj.utilcode.util.SPUtils;
import org.junit.After;

/**
 * SPUtils caches its preferences in a static map that outlives a test, and the app's hidden keys are all "": a String
 * one test leaves under "" would break the next test's MainApplication (which reads a Boolean there). Cleared after each.
 */
abstract class SpIsolation {
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear(true);
    }
}
