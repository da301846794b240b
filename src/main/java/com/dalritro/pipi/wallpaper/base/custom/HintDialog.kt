/*
 * Centered hint popup whose tvContext text is assembled with SpanUtils from three appended pieces.
 * The middle piece is chosen by textType and given its own foreground color. The close icon and
 * the left button only dismiss. The right button passes 1 to the optional Callback2 and then
 * dismisses, so a callback reaches the caller only through that button. Both the maximum width and
 * the popup width are the screen width minus 64 dp.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.Callback2
import unnamed.StringCipher

/**
 * 选择弹窗
 * @param mContext 上下文对象
 * @param textType 提示文本类型
 * @param callBack 回调
 */
class HintDialog(
    var mContext: Context,
    var textType: Int = 0,
    var callBack: Callback2<Int?>? = null
) : BaseCenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_hint
    }

    override fun onCreate() {
        super.onCreate()
        // Building the text is posted to the view's queue, so it runs after onCreate returns
        // rather than inline.
        findViewById<TextView>(R.id.tvContext).post {
            // SpanUtils styles the most recently appended piece, so setForegroundColor affects
            // only the textType-dependent middle segment. create() then puts the result on the
            // TextView.
            SpanUtils.with(findViewById<TextView>(R.id.tvContext))
                .append(StringCipher.encode(""))
                .append(
                    when (textType) {
                        // textType values 0, 1 and 2 each pick their own piece. Any other value,
                        // for example -1 or 3, falls through to the else branch.
                        0 -> {
                            StringCipher.encode("")
                        }

                        1 -> {
                            StringCipher.encode("")
                        }

                        2 -> {
                            StringCipher.encode("")
                        }

                        else -> {
                            StringCipher.encode("")
                        }
                    }
                )
                .setForegroundColor(Color.parseColor(StringCipher.encode("")))
                .append(StringCipher.encode(""))
                .create()
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            dismiss()
        }

        findViewById<TextView>(R.id.tvRight).setOnClickListener {
            // The callback runs before dismiss(), so the receiver is invoked while the popup is
            // still showing.
            callBack?.call(1)
            dismiss()
        }
    }

    override fun getMaxWidth(): Int {
        // Example: on a 1080 px screen at density 3, 64 dp is 192 px, giving 888 px, or 32 dp of
        // margin on each side.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun getPopupWidth(): Int {
        // Returns the same value as getMaxWidth, so the popup is fixed at that width rather than
        // only capped by it.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }
}
