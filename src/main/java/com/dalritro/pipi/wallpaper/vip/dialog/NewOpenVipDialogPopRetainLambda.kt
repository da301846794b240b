/*
 * A single shared function object that does nothing when invoked.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object NewOpenVipDialogPopRetainLambda:()->Unit{
    override fun invoke() {

    }

}
