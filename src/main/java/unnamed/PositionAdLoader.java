/*
 * A native express banner ad that differs from its parent only in setting expressHeight to 45.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/** 将 expressHeight 设为 45 的广告加载器 */
public class PositionAdLoader extends NativeExpressBannerAd {
  public PositionAdLoader(
      Context context,
      AdRequest2 adRequest,
      PositionConfigBean.PositionConfigItem item,
      AdListener3 adLoadListener,
      AdContainer adContainer,
      String positionId) {
    super(context, adRequest, item, adLoadListener, adContainer, positionId);
    // This is set after super returns, so code running inside the parent constructor still sees
    // the earlier value.
    expressHeight = 45;
  }
}
