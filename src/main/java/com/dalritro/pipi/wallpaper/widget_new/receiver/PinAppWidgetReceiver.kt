/*
 * Handles one custom broadcast action that reports a pinned widget. It reads a widget id and a
 * template id from int extras and drops the intent if either is missing. Otherwise it stores the
 * template-to-widget record, shows a short toast and posts a MessageEvent on the default EventBus.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.Logger
import unnamed.MessageEvent
import unnamed.StringCipher

class PinAppWidgetReceiver : BroadcastReceiver() {

    companion object {
        @JvmField
        val ACTION_PIN_WIDGET: String = StringCipher.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        if (intent.action != ACTION_PIN_WIDGET) return

        val extraAppWidgetId =
            intent.getIntExtra(StringCipher.decode(""), -1)
        val extraTplId = intent.getIntExtra(StringCipher.decode(""), -1)

        // -1 is the default for an absent extra, so a real value of -1 is also rejected.
        if (extraAppWidgetId == -1 || extraTplId == -1) return

        Logger.log(StringCipher.decode(""), StringCipher.decode(""))
        Logger.log(
            StringCipher.decode(""),
            StringCipher.decode("") + extraAppWidgetId + StringCipher.decode("") + extraTplId
        )

        // The template id comes first here and in the event below, reversed from the order the
        // extras are read.
        NewAppWidgetManager.addWidgetRecord(extraTplId, extraAppWidgetId)
        ToastUtils.showShort(StringCipher.decode(""))

        EventBus.getDefault().post(
            MessageEvent (
            extraTplId, extraAppWidgetId
        )
        )
    }

}
