package com.dalritro.pipi.wallpaper.base

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import unnamed.StringCipher

/** Shares the app through WeChat: [scene] 0 a chat, 1 the moments. */
object ShareManager {

    private const val WECHAT = "com.tencent.mm"

    fun share(context: Context, scene: Int) {
        val target = if (scene == 0) "com.tencent.mm.ui.tools.ShareImgUI" else "com.tencent.mm.ui.tools.ShareToTimeLineUI"
        val intent = Intent(Intent.ACTION_SEND)
            .setComponent(ComponentName(WECHAT, target))
            .setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, AppUtils.getAppName() + StringCipher.decode(""))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort(StringCipher.decode(""))
        } catch (e: SecurityException) {
            ToastUtils.showShort(StringCipher.decode(""))
        }
    }
}
