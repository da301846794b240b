/*
 * Receives a broadcast that carries an add-widget request code under extraRequestCode and logs the
 * raw code. When the code equals the PUSH, QUICK_ENTRY, WEEK or ICON code, it logs an analytics
 * event whose params are that entry's des text.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.StringCipher

class AddWidgetReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent gives a null code, which matches no branch. An intent without the extra
        // gives 0.
        val requestCode = intent?.getIntExtra(extraRequestCode, 0)
        Tag.log(StringCipher.decode("") + requestCode)
        // Codes that match none of the four entries are only written to the log and are not
        // reported.
        if (requestCode == AddWidgetRequestCode.PUSH.code) {
            reportCode(AddWidgetRequestCode.PUSH)
        } else if (requestCode == AddWidgetRequestCode.QUICK_ENTRY.code) {
            reportCode(AddWidgetRequestCode.QUICK_ENTRY)
        } else if (requestCode == AddWidgetRequestCode.WEEK.code) {
            reportCode(AddWidgetRequestCode.WEEK)
        } else if (requestCode == AddWidgetRequestCode.ICON.code) {
            reportCode(AddWidgetRequestCode.ICON)
        }
    }

    companion object {
        @JvmField
        val extraRequestCode = StringCipher.decode("")

    }

    private fun reportCode(requestCode: AddWidgetRequestCode) {
        EventTracker.trackEvent(
            StringCipher.decode(""),
            EventTracker.buildEvent(
                StringCipher.decode(""),      // pid
                StringCipher.decode(""),        // type
                StringCipher.decode(""),       // mod
                StringCipher.decode(""),    // sid
                requestCode.des,    // params
            )
        )
    }
}
