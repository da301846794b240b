/*
 * Tells the user that a permission is needed and offers to open a system screen outside the app.
 * The left button only dismisses. The right button builds an intent whose target depends on the
 * platform version, starts it from myContext and then dismisses. withDialogCallBack stores a
 * ResultCallback and returns the dialog for chaining.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.ResultCallback
import unnamed.StringCipher

@SuppressLint("ViewConstructor")
class RequestPermissionDialog(myContext: Context) : BaseCenterPopupView(myContext) {

    /**
     * 上下文
     */
    var myContext: Context = myContext

    /**
     * 监听器
     */
    var dialogCallBack: ResultCallback<String>? = null

    private val viewCache = mutableMapOf<Int, View>()

    override fun getImplLayoutId(): Int {

        return R.layout.layout_dialog_request_permission
    }

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvLeft).setOnClickListener {

            dismiss()
        }

        findViewById<TextView>(R.id.tvRight).setOnClickListener {

            val intent = Intent()
            // This flag is needed when startActivity is called from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // These two conditions cover every version, so exactly one branch runs. From API 9 up,
            // the package goes in a data URI whose scheme-specific part is myContext.packageName.
            // On API 8 and below, it goes in an extra next to an explicit component.
            if (Build.VERSION.SDK_INT >= 9) {
                intent.action = StringCipher.encode("")
                intent.data =
                    Uri.fromParts(StringCipher.encode(""), myContext.packageName, null)
            } else if (Build.VERSION.SDK_INT <= 8) {
                intent.action = StringCipher.encode("")
                intent.setClassName(
                    StringCipher.encode(""),
                    StringCipher.encode("")
                )
                intent.putExtra(StringCipher.encode(""), myContext.packageName)
            }

            // If no activity matches the intent, startActivity throws and the dismiss() below is
            // not reached.
            myContext.startActivity(intent)
            dismiss()
        }

    }


    /**
     * 链式调用，绑定弹窗回调函数
     *
     * @param   callback 回调函数
     * @return  dialog实例
     */
    fun withDialogCallBack(callback: ResultCallback<String>?): RequestPermissionDialog {
        dialogCallBack = callback

        // Returns this dialog so the call can be chained after construction.
        return this@RequestPermissionDialog
    }

    override fun onDestroy() {

        viewCache.clear()
    }

    /**
     * 带缓存的findViewById，缓存View提升查找效率
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> findViewById10(id: Int): T {
        // A view found here is cached, and a missing id is looked up again on the next call.
        val v = viewCache[id]
        return if (v == null) {
            val vNew = findViewById<View>(id)
            if (vNew != null) {
                viewCache.put(id, vNew)
            }
            vNew as T
        } else {
            v as T
        }
    }


}
