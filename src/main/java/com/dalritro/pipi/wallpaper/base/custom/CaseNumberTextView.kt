/*
 * A text view that opens a link when tapped. Its constructor calls setOnClickListener, and the
 * override ignores any listener passed in. It installs one that builds a URI and an intent action
 * from StringCipher, then starts that activity through the view's context.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import unnamed.StringCipher

/**
 * 点击后打开链接的文本控件
 */
class CaseNumberTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private var viewCache = mutableMapOf<Int, View>()
    fun clearCache() = viewCache.clear()
    /**
     * Returns the stored entry if there is one; otherwise it searches with findViewById and stores
     * only non-null results, so a missing id is searched again on every call.
     */
    fun findCachedView(id: Int): View? {
        val cachedView = viewCache[id]
        if (cachedView != null) return cachedView

        val view: View? = findViewById(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }


    init {
        // Passing null still installs the link listener, because the override ignores its
        // argument; this makes the view clickable from construction.
        setOnClickListener(null)
    }

    // 忽略传入的监听器，点击时始终打开链接
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener {
            openLink()
        }
    }

    /**
     * 打开链接
     */
    private fun openLink() {
        val uri = Uri.parse( StringCipher.encode(""))
        val intent = Intent( StringCipher.encode(""), uri)
        context.startActivity(intent)
    }


}
