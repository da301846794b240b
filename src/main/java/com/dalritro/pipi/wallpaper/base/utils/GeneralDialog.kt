package com.dalritro.pipi.wallpaper.base.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.StringCipher

/**
 * Two-button confirm dialog (title, message, left "cancel" / right "confirm"), built in code.
 * Callbacks: [Listener] (rightClick / onLeftClick) or [DialogListener] (onConfirm / onCancel); either button closes it.
 */
class GeneralDialog(context: Context) : BaseCenterPopupView(context) {

    /** Alignment of the message text. */
    enum class Mode {
        CENTER,
        LEFT
    }

    interface Listener {
        fun rightClick()
        fun onLeftClick() {}
    }

    interface DialogListener {
        fun onConfirm()
        fun onCancel()
    }

    private var title: String = ""
    private var message: String = ""
    private var mode: Mode = Mode.CENTER
    private var listener: Listener? = null
    private var dialogListener: DialogListener? = null

    fun setTitle(title: String) = apply { this.title = title }

    fun setMessage(message: String) = apply { this.message = message }

    fun setContent(message: String) = setMessage(message)

    /** [modeName] is a [Mode] name; unknown names keep the centered message. */
    fun setMode(modeName: String) = apply { mode = Mode.values().firstOrNull { it.name == modeName } ?: Mode.CENTER }

    fun setListener(listener: Listener) = apply { this.listener = listener }

    fun addListener(listener: DialogListener) = apply { dialogListener = listener }

    override fun getMaxWidth(): Int = SizeUtils.dp2px(300f)

    override fun onCreate() {
        super.onCreate()
        val padding = SizeUtils.dp2px(20f)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(Color.WHITE)
                cornerRadius = SizeUtils.dp2px(12f).toFloat()
            }
        }
        root.addView(TextView(context).apply {
            text = title
            textSize = 17f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.BLACK)
            gravity = Gravity.CENTER
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        })
        root.addView(TextView(context).apply {
            text = message
            textSize = 14f
            setTextColor(Color.DKGRAY)
            gravity = if (mode == Mode.LEFT) Gravity.START else Gravity.CENTER
            setPadding(0, padding / 2, 0, padding)
            visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
        })
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(button(StringCipher.encode(""), Color.GRAY) {
            listener?.onLeftClick()
            dialogListener?.onCancel()
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(button(StringCipher.encode(""), Color.BLACK) {
            listener?.rightClick()
            dialogListener?.onConfirm()
        }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        // No layout resource: the content goes into the popup's content container (its first child).
        (getChildAt(0) as ViewGroup).addView(root)
    }

    private fun button(label: String, color: Int, action: () -> Unit) = TextView(context).apply {
        text = label
        textSize = 15f
        setTextColor(color)
        gravity = Gravity.CENTER
        setPadding(0, SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f))
        setOnClickListener {
            dismiss()
            action()
        }
    }
}
