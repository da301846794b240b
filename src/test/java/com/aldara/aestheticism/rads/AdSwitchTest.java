package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import com.dalritro.pipi.wallpaper.base.ad.AdManager;
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum;
import com.dalritro.pipi.wallpaper.base.ad.AdTag;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AdContainer;
import unnamed.AdContainerHelper;
import unnamed.AdListener;
import unnamed.AdSlotController;

/**
 * Job 5 (ad switch) and the frequency rule of AdSlotController.canShow: a slot built as the screens build it
 * (AdLoaderBuilder(AdTag).adContainer().listener().build().loadAd(activity)) goes to the ad core (AdManager2) only
 * when the switch is on and no full-screen ad is showing; otherwise it reports a load failure at once.
 * The ad core itself then fails the load here: no source can load (their names are hidden strings).
 */
@RunWith(RobolectricTestRunner.class)
public class AdSwitchTest {
    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        AdTestEnv.idleFor(2);
    }

    @After
    public void tearDown() {
        AdManager.INSTANCE.enable();
        AdContainerHelper.release(AdTag.AD_11001.getAdCode());
    }

    private AdSlotController load(AdTag tag) {
        AdContainer container = new AdContainer();
        container.setContainer(new FrameLayout(activity));
        AdSlotController slot = new AdSlotController.AdLoaderBuilder(tag).adContainer(container).shouldShowOnLoad()
                .listener(new AdListener() {
                    @Override public void onLoaded(AdSlotController s) { events.add("loaded"); }
                    @Override public void onLoadFailed(AdSlotController s) { events.add("failed"); }
                }).build();
        slot.loadAd(activity);
        AdTestEnv.idleFor(2);
        return slot;
    }

    @Test
    public void switchedOffSlotFailsWithoutReachingTheAdCore() {
        AdManager.INSTANCE.disable();
        AdSlotController slot = load(AdTag.AD_22016);
        assertEquals("[failed]", events.toString());
        assertEquals(AdStateEnum.INITIAL, slot.getState());
    }

    @Test
    public void switchedOnSlotGoesToTheAdCore() {
        AdManager.INSTANCE.enable();
        AdSlotController slot = load(AdTag.AD_22016);
        assertEquals("[failed]", events.toString());
        // the state is set only by the ad core's callback
        assertEquals(AdStateEnum.LOAD_FAILED, slot.getState());
    }

    @Test
    public void interstitialWaitsWhileAFullScreenAdIsShowing() {
        AdManager.INSTANCE.enable();
        AdSlotController splash = new AdSlotController.AdLoaderBuilder(AdTag.AD_11001).build();
        AdContainerHelper.record(AdTag.AD_11001.getAdCode(), splash);
        AdSlotController slot = load(AdTag.AD_22016);
        assertEquals(AdStateEnum.INITIAL, slot.getState());
        AdContainerHelper.release(AdTag.AD_11001.getAdCode());
        slot = load(AdTag.AD_22016);
        assertEquals(AdStateEnum.LOAD_FAILED, slot.getState());
    }
}
