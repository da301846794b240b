package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Kuaishou content (feed-style) ad for the positions configured with ad type 12: as {@link KsFeedAdController}. */
public class KsContentAdapter extends KsFeedAdController {

    public KsContentAdapter(Context context, AdRequest2 adRequest, PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdListener3 adListener, AdContainer adContainer, String posIdKey) {
        super(context, adRequest, positionConfigItem, adListener, adContainer, posIdKey);
    }
}
