package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.AdConfig3;
import unnamed.AdEvent2;
import unnamed.AdManager2;
import unnamed.AdPositionCache;
import unnamed.AdSwitchManager;
import unnamed.CacheManager;
import unnamed.Profile;
import unnamed.UnsupportedAdSource;

/** The ad core's waterfall node (AdWaterfallNode) and its switch queue (AdSwitchManager) on loaders built by hand. */
@RunWith(RobolectricTestRunner.class)
public class AdChainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AdSwitchManager node() {
        Profile profile = new Profile();
        profile.setContext(app);
        profile.setHandle(new AdManager2(app, new AdEvent2("p")));
        return new AdSwitchManager(profile);
    }

    private AdLoader loaded(PositionConfigBean.PositionConfigItem item) {
        AdLoader loader = new AdLoader(app, new UnsupportedAdSource("SRC"), item, null, null, "p") {};
        loader.loadSucceeded = true;
        return loader;
    }

    @Test
    public void chainLoopingBackToItsHeadIsCutAtItsLastLoader() {
        AdSwitchManager node = node();
        AdLoader head = loaded(null);
        AdLoader tail = loaded(null);
        node.appendLoader(head);
        node.appendLoader(tail);
        tail.setNext(head);
        assertTrue(node.verifyChain());
        assertNull(tail.getNext());
        assertEquals(2, node.countLoaders());
    }

    @Test
    public void backupThatTheSceneRulesOutIsNotTakenAgainAsItsOwnBackup() {
        // the scene already holds an ad of the backup's unit, so showing it asks for a reload (AdWaterfallNode.tryDisplay)
        AdConfig3.ErrorListener scene = new AdConfig3.ErrorListener();
        scene.scene = "SRC";
        scene.types = Collections.singletonList(1);
        scene.enabled = true;
        AdConfig3 config = new AdConfig3();
        config.items = Collections.singletonList(new AdConfig3.AdConfigItem());
        config.settings = new AdConfig3.AdSettings();
        config.settings.sceneConfigs = Collections.singletonList(scene);
        AdPositionCache.saveAdConfig(config);
        CacheManager.getInstance().save("unit", "1", "home");
        PositionConfigBean.PositionConfigItem item = new PositionConfigBean.PositionConfigItem();
        item.setAdId("unit");
        item.setAdType(1);
        item.setScene("home");

        AdSwitchManager node = node();
        AdLoader expired = new AdLoader(app, null, null, null, null, "p") {
            @Override
            public boolean isExpired() {
                return true;
            }
        };
        AdLoader backup = loaded(item);
        node.setShowingLoader(expired);
        node.pendingLoaders.add(backup);
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        node.showAd(activity, 1);
        assertSame(backup, node.getShowingLoader());
        assertTrue(node.pendingLoaders.isEmpty());
    }
}
