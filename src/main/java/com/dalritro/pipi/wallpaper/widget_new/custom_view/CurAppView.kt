/*
 * A ConstraintLayout that shows one app's name and icon and lets the user pick a different app. A
 * tap opens a modal app-selection dialog, which is filled from localAppList when that list is set.
 * When the user picks an app, the view shows its name and icon. If the picked item has an icon,
 * the view turns it into a QuickStartAppBean with a bitmap and passes it to listener. Callers show
 * an existing app through bindApp, which takes the icon from the bitmap first, then the resource
 * id, then the loaded app icon.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean

import unnamed.DialogHelper
import unnamed.StringCipher
import unnamed.WidgetUtils

/**
 * 当前应用
 */
class CurAppView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    /**
     * Called only when the picked item has an icon, because the bean it receives is built from
     * that icon's bitmap.
     */
    var listener: AppSelectListener? = null
    /**
     * When non-null it replaces the dialog's curAppList; when null the dialog keeps its own list.
     */
    var localAppList: ArrayList<QuickStartAppBean>? = null
    /**
     * Read by updateNameView during init, when it is still null, so the name starts from the
     * StringCipher fallback.
     */
    var curApp: QuickStartAppBean? = null

    init {
        // Inflating attaches the layout's children to this view, so it must run before
        // updateNameView and bindApp look up tvName and ivIcon.
        LayoutInflater.from(context).inflate(R.layout.widget_detail_config_cur_app, this)
        updateNameView()
        setupClickListener()
        init()
    }

    private fun setupClickListener() {
        setOnClickListener {
            // Non-Activity contexts are ignored, since the dialog builder is given an Activity.
            val activity = (context as? Activity) ?: return@setOnClickListener
            showAppSelectDialog(activity) // 点击弹出应用选择弹窗
        }
    }

    private fun init() {
    }

    /**
     * 显示应用选择弹窗
     */
    private fun showAppSelectDialog(activity: Activity) {
        // Outside touches and the back key are both disabled, so the dialog closes only through
        // its own controls.
        DialogHelper.DialogBuilder(activity)
            .dismissOnTouchOutside(false)
            .enableAnimation(false)
            .hasShadowBg(false)
            .dismissOnBackPressed(false)
            .asCustom(
                AppSelect4QuickStartDialog(activity).apply {
                    this@CurAppView.localAppList?.let { localAppList -> curAppList = localAppList }
                    listener = object : AppSelect4QuickStartDialog.OnAppSelectListener {
                        override fun onAppSelected(position: Int, bean: CustomizeQuickBean) {
                            // 选中后更新界面（名称和图标）
                            this@CurAppView.findViewById<TextView>(R.id.tvName).let {
                                // A null app name is shown as empty text.
                                it.setText(bean.appName ?: "")
                            }
                            // With no icon, only the name changes and listener is not called.
                            bean.appIcon?.let { icon ->
                                this@CurAppView.findViewById<android.widget.ImageView>(R.id.ivIcon).let {
                                    it.setImageDrawable(icon)
                                    // The drawable is converted because QuickStartAppBean carries
                                    // a Bitmap, not a Drawable.
                                    ConvertUtils.drawable2Bitmap(icon).let { bitmap ->
                                        val appBean = QuickStartAppBean(
                                            appPackName = bean.appPackName ?: "",
                                            appName = bean.appName ?: "",
                                            bitmap = bitmap,
                                        )
                                        this@CurAppView.listener?.onAppSelected(appBean)
                                    }
                                }
                            }
                        }
                    }
                }
            ).show()
    }

    /**
     * 更新名称显示
     */
    private fun updateNameView() {
        findViewById<TextView>(R.id.tvName).let {
            it.setText(curApp?.appName ?: StringCipher.decode(""))
        }
    }

    /**
     * 外部绑定来源数据
     */
    fun bindApp(bean: QuickStartAppBean) {
        // Unlike a dialog pick, binding never notifies listener.
        findViewById<TextView>(R.id.tvName).let {
            it.setText(bean.appName)
        }

        when {
            // 优先使用 bitmap
            bean.bitmap != null -> {
                findViewById<ImageView>(R.id.ivIcon).let {
                    it.setImageBitmap(bean.bitmap)
                }
            }

            // 其次使用 resId
            bean.resId != 0 -> {
                findViewById<ImageView>(R.id.ivIcon).let {
                    it.setImageResource(bean.resId)
                }

            }

            // 最后尝试加载应用图标
            else -> {
                WidgetUtils.loadAppIcon(context, bean)?.let { bitmap ->
                    findViewById<ImageView>(R.id.ivIcon).let {
                        it.setImageBitmap(bitmap)
                    }
                }
            }
        }
    }

    // 定义选择结果回调接口
    interface AppSelectListener {
        fun onAppSelected(bean: QuickStartAppBean)
    }
}
