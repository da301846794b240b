package com.aldara.aestheticism.rads;

import static org.junit.Assert.assertEquals;

import com.aldara.aestheticism.SpCleanup;
import com.talratra.guang.adcore.ad.data.PreLoadBean;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.PreloadManager;
import unnamed.RemoteConfig;

/**
 * The preload config the server answers (PreloadManager.loadConfig): it is kept, its positions are queued for loading,
 * and the ad core later asks it for a position's virtual position id (getVAdPosId, from LoaderSelector).
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadConfigTest extends SpCleanup {

    /** Queueing the positions for loading leaves the kept config whole: a configured position keeps its virtual id. */
    @Test
    public void appliedConfigStillNamesThePositionsVirtualId() {
        RemoteConfig.INSTANCE.start();
        PreLoadBean.AdConfigBean position = new PreLoadBean.AdConfigBean();
        position.adPosId = "9001";
        position.vAdPosId = "v9001";
        PreLoadBean config = new PreLoadBean();
        config.adLoadQueueSize = 3;
        config.positionList = new ArrayList<>();
        config.positionList.add(position);
        PreloadManager manager = PreloadManager.getInstance();

        // what the config request's success callback does
        PreloadManager.setConfig(manager, config);
        PreloadManager.applyConfigTo(manager, config, true);

        assertEquals("v9001", manager.getVAdPosId("9001"));
    }
}
