/*
 * Default callback for a product item that does nothing when invoked.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 默认的空回调
 */
object VipProductViewOpenCallBack :Function1<VipProductBean, Unit> {
    override fun invoke(item: VipProductBean) {
    }
}
