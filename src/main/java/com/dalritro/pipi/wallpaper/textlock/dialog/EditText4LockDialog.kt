/*
 * A bottom popup that collects one line of text for the lock screen. Tapping the confirm view or
 * pressing the keyboard's done key both go through submitInput. Trimmed, non-empty text is handed
 * to callBack and the popup is dismissed. Empty input only shows a toast and keeps the popup open.
 */
package com.dalritro.pipi.wallpaper.textlock.dialog

import android.content.Context
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.textlock.R
import unnamed.StringCipher

// ── 文本编辑弹窗 ─────────────────────────────────────────────
// 输入文字后提交给调用方的回调

class EditText4LockDialog(context: Context, var callBack: (String) -> Unit) : BottomPopupView(context) {

    public override fun onCreate() {
        super.onCreate()
        // Both listeners are attached here rather than in the constructor because the popup's
        // views are looked up in onCreate.
        findViewById<TextView>(R.id.tvLockDialog).setOnClickListener { submitInput() }

        // 键盘完成键同样提交
        findViewById<EditText>(R.id.edtLockDialog).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) { submitInput(); true } else false
        }
    }

    private fun submitInput() {
        // 读取输入，非空才回调并关闭弹窗
        val content = findViewById<EditText>(R.id.edtLockDialog).text.toString().trim()
        // Trimming comes first, so input made only of spaces counts as empty and never reaches
        // callBack.
        if (!TextUtils.isEmpty(content)) {
            callBack.invoke(content)
            dismiss()
        } else {
            // 空输入时吐司提示
            ToastUtils.showShort(StringCipher.encode(""))
        }
    }

    public override fun getImplLayoutId(): Int = R.layout.dialog_edittext_for_lock
}
