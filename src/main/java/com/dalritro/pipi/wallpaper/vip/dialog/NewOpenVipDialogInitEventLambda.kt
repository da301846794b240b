/*
 * Binds a dialog and a product, so invoking this object calls buyProduct on that dialog with that
 * product.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NewOpenVipDialogInitEventLambda(private val dialog:NewOpenVipDialog,private val bean:VipProductBean):()->Unit {
    override fun invoke() {
        dialog.buyProduct(bean)
    }

}
