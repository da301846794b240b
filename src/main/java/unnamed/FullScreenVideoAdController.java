package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * Kuaishou full-screen video for the positions configured with ad type 2: loaded and shown like the type-10
 * full-screen video ({@link KsFullScreenVideoAdapter}), as the CSJ source does with its types 2 and 10.
 */
public class FullScreenVideoAdController extends KsFullScreenVideoAdapter {

    public FullScreenVideoAdController(Context context, AdRequest2 adRequest,
                                       PositionConfigBean.PositionConfigItem positionConfigItem,
                                       AdListener3 adListener, AdContainer adContainer, String adSceneKey) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, adSceneKey);
    }
}
