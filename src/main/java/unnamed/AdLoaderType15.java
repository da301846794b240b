package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** Baidu ad type 15: no loader of its kind in this app, so its load fails at once with the reason recorded (as {@link AdDataLoader}) and the waterfall goes on. */
public class AdLoaderType15 extends AdDataLoader {

    public AdLoaderType15(Context context, AdRequest2 request, PositionConfigBean.PositionConfigItem configItem,
              AdListener3 listener, AdContainer container, String adSource) {
        super(context, request, configItem, listener, container, adSource);
    }
}
