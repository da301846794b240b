package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.dalritro.pipi.wallpaper.databinding.AppWidget1ConfigureBinding
import unnamed.StringCipher

/**
 * Configuration screen for an app widget.
 */
class AppWidgetConfigureActivity : Activity() {
    private var widgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private lateinit var editText: EditText
    private lateinit var binding: AppWidget1ConfigureBinding

    private var onClickListener = View.OnClickListener {
        val activity = this@AppWidgetConfigureActivity

        activity.editText.text.toString()
        AppWidgetManager.getInstance(activity)

        // Make sure we pass back the original appWidgetId
        val resultValue = Intent()
        resultValue.putExtra(StringCipher.encode(""), activity.widgetId)
        activity.setResult(RESULT_OK, resultValue)
        activity.finish()
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)

        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if the user presses the back button.
        setResult(RESULT_CANCELED)
    }
}
