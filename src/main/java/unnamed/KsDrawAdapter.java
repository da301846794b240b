package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Kuaishou draw (full-screen feed) ad for the positions configured with ad type 11: as {@link DrawAdPresenter}. */
public class KsDrawAdapter extends DrawAdPresenter {

    public KsDrawAdapter(Context context, AdRequest2 params, PositionConfigBean.PositionConfigItem slots,
                         AdListener3 listener, AdContainer container, String posIdKey) {
        super(context, params, slots, listener, container, posIdKey);
    }
}
