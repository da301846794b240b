package unnamed;

import android.text.TextUtils;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Debug-build check of the waterfall: items without an ad id cannot load and are left out. */
public class AdPlatformFilter implements AdPlatformChecker {

    @Override
    public boolean isFiltered(PositionConfigBean.PositionConfigItem item) {
        return item == null || TextUtils.isEmpty(item.getAdId());
    }
}
