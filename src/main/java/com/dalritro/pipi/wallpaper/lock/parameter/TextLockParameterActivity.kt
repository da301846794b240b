package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.content.Intent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity

/**
 * 文本锁屏-设置页：承载 [TextLockParameterView]
 */
class TextLockParameterActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TextLockParameterActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_text_lock_parameter

    override fun initView() {
        super.initView()
        findViewById<TextLockParameterView>(R.id.textLockParameterView).setCloseEvent { finish() }
    }

    override fun onResume() {
        super.onResume()
        findViewById<TextLockParameterView>(R.id.textLockParameterView)?.refreshPermissionHints()
    }
}
