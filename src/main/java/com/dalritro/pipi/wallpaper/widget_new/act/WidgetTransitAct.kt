package com.dalritro.pipi.wallpaper.widget_new.act

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import unnamed.ConfigItemEntity
import unnamed.StringCipher

/**
 * 从桌面小组件点进来的中转页：按小组件当前使用的配置打开编辑详情后关闭
 */
class WidgetTransitAct : Activity() {

    companion object {
        @JvmField
        val EXTRA_CONFIG_ID = StringCipher.encode("")

        fun buildIntent(context: Context, widgetId: Int, config: ConfigItemEntity): Intent {
            return Intent(context, WidgetTransitAct::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                putExtra(EXTRA_CONFIG_ID, config.id)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        val config = AppWidgetDatabase.getInstance().configDao.findById(intent.getIntExtra(EXTRA_CONFIG_ID, 0))
        if (config != null) {
            startActivity(WidgetDetailAct.createIntent(this, widgetId, config))
        }
        finish()
    }
}
