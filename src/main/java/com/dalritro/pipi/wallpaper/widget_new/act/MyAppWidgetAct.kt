package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.widget_new.fragment.MyWidgetFragment

/**
 * 我的小组件
 */
class MyAppWidgetAct : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MyAppWidgetAct::class.java).apply {
                if (context !is android.app.Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        }
    }

    override fun getLayoutResId() = R.layout.activity_my_app_widget

    override fun onCreateInit() {
        super.onCreateInit()
        findViewById<ImageView>(R.id.close).setOnClickListener { finish() }
        if (supportFragmentManager.findFragmentById(R.id.flContainer) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.flContainer, MyWidgetFragment())
                .commit()
        }
    }
}
