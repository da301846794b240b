package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;

/**
 * A source's loader factory, registered by the source's initializer (MemberInfo.targetClass): it creates the
 * loader for an ad unit of its own source and ad type, or returns null when the unit is not its own.
 */
public interface AdLoaderFactory {

    AdLoader createLoader(Context context, AdRequest2 adSource, PositionConfigBean.PositionConfigItem item,
                          AdListener3 listener, AdContainer container, String positionId);
}
