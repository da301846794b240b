/*
 * Receives JPush SDK callbacks. It forwards custom pass-through messages to PushMessageHandler,
 * reports the registration id through PushManager, and only logs the other events.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONException
import unnamed.PushManager
import unnamed.PushMessageHandler
import unnamed.StringCipher

/**
 * @description: 推送的广播接受者
 */
class WallpaperJPushReceiver : JPushMessageReceiver() {

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Tag.log(StringCipher.encode("") + cmdMessage?.cmd)
    }

    @Throws(JSONException::class)
    override fun onMessage(context: Context?, message: CustomMessage?) {
        // The SDK passes nullable arguments; a null context or message is dropped before
        // forwarding.
        if (context == null) return
        if (message == null) return
        Tag.logWithTag(StringCipher.encode("") + message)
        PushMessageHandler.handleCustomMessage(context, message)
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.log(StringCipher.encode(""))
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Tag.log(StringCipher.encode(""))
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Tag.log(StringCipher.encode(""))
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.log(StringCipher.encode("") + registrationId)
        // The !! throws NullPointerException if the SDK passes a null registration id.
        PushManager.reportUserInfo(registrationId!!)
    }
}
