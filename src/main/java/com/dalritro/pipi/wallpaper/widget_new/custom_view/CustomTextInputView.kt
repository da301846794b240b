/*
 * Shows a title, an input field and a "(length/maximum)" counter, and writes each edit back into a
 * bound EditConfig.CustomText. bindConfig should run first: it keeps the object, caps input at its
 * maximum, and fills in the field and the counter. Each later edit updates that same object,
 * refreshes the counter and hands the object to listener. A map also caches views looked up by id
 * until clearViewCache empties it.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class CustomTextInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val tvTitle: TextView by lazy { findViewById<TextView>(com.aldara.aestheticism.R.id.tvTitle) }
    private val tvCount: TextView by lazy { findViewById<TextView>(R.id.tvCount) }
    private val etInput: CustomEditText by lazy { findViewById<CustomEditText>(R.id.etInput) }

    // 保存当前的 CustomText 引用
    private var customText: EditConfig.CustomText? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_custom_text, this)
        etInput.setOnTextChangeListener(object : CustomEditText.OnTextChangeListener {
            override fun onTextChanged2(s: String) {
                // Text equal to the stored value returns early, so the counter and listener are
                // untouched when nothing really changed.
                if (customText?.text == s) {
                    return
                }
                customText?.text = s
                // For example, "abc" with maximum 10 shows "(3/10)". With nothing bound, the safe
                // calls fall through and it shows "(3/0)".
                tvCount.text = "(${s.length}/${customText?.maximum ?: 0})"
                // 通知外部监听器
                customText?.let { listener?.onTextChanged(it) }
            }
        })
    }

    // 绑定数据到当前 View
    fun bindConfig(customText: EditConfig.CustomText) {
        // 保存 CustomText 引用
        this.customText = customText

        // 设置最大长度限制
        etInput.filters = arrayOf(InputFilter.LengthFilter(customText.maximum))

        // 设置标题
        tvTitle.text = customText.title

        // 设置初始内容
        etInput.setText(customText.text)

        // 设置字数统计
        tvCount.text = "(${customText.text.length}/${this.customText?.maximum ?: 0})"
    }

    var listener: TextChangeListener? = null

    // 文本变化监听器接口
    interface TextChangeListener {
        /**
         * 当文本变化时通知
         * @param customText 更新后的 CustomText 对象
         */
        fun onTextChanged(customText: EditConfig.CustomText)
    }

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Only non-null lookups are stored, so an id that found no view is searched again on the next
     * call.
     */
    fun findCachedView(id: Int): View? {

        var cache = viewCache[id]
        if (cache == null) {
            cache = findViewById(id)
            if (cache != null) {
                viewCache[id] = cache
            }
        }
        return cache
    }

    fun clearViewCache() {
        viewCache.clear()
    }
}
