/*
 * An edit text that reports user edits to a listener only after typing pauses for 300 ms; text set
 * through its own setText(String) is not reported.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText

class CustomEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    interface OnTextChangeListener {
        fun onTextChanged2(text: String)
    }

    /**
     * True only while setText(String) runs, so the afterTextChanged call that super.setText makes
     * synchronously is ignored.
     */
    private var settingText: Boolean = false
    private var onTextChangeListener: OnTextChangeListener? = null

    /**
     * Reads the text when it fires, so the listener gets the latest content rather than the text
     * of any single edit.
     */
    private val debounceRunnable = Runnable {
        val currentText = this.text?.toString() ?: return@Runnable
        onTextChangeListener?.onTextChanged2(currentText)
    }

    init {
        // 添加文本变化监听
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // 每次文本变化时重置防抖延时器
                s ?: return
                if (settingText) {
                    return
                }
                // Cancelling the pending run before reposting means typing "a" then "b" 100 ms
                // apart yields one call, with "ab", 300 ms after "b".
                removeCallbacks(debounceRunnable)
                postDelayed(debounceRunnable, 300)
            }
        })
    }

    // 设置文本变化监听器的方法
    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        this.onTextChangeListener = listener
    }

    // Sets the text without notifying the listener
    fun setText(text: String) {
        settingText = true
        super.setText(text)
        settingText = false
    }
}
