/*
 * Inflates the unlock layout into a relative layout and, after the first post, switches its lock
 * view into unlock mode. Child views are looked up through a per-id cache. Clicks on the layout
 * itself are consumed and only logged.
 */
package com.dalritro.pipi.wallpaper.lock

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import unnamed.StringCipher

class UnLockView : RelativeLayout {

    private fun onReady() {

    }

    private fun setupLockView() {
        (findCachedView(R.id.textLockView) as TextLockerView)
            .switchMode(LockViewMode.UNLOCK)
    }

    private fun bindClickListener() {
        setOnClickListener { Tag.log(StringCipher.encode("")) }
    }


    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null
    ) : super(context, attrs) {
        // 阻止事件穿透（可选）
        isClickable = true

        // Inflating with this view as parent makes the layout's views its children.
        LayoutInflater.from(context)
            .inflate(R.layout.layout_text_un_lock_view, this)

        // 逻辑绑定（核心）
        post {
            // This setup runs in a posted callback, after the constructor has finished and the
            // inflated children exist.
            onReady()
            setupLockView()
            bindClickListener()
        }
    }

    /**
     * 视图缓存
     */
    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * 查找视图并缓存
     *
     * @param id 视图id
     * @return 目标视图，未找到则返回null
     */
    fun findCachedView(id: Int): View? {
        // Returns a stored view when there is one. Otherwise it calls findViewById and caches only
        // a non-null result, so a missing id is searched again next time.
        return viewCache[id]?.let {
            return viewCache[id]
        } ?: findViewById<View>(id)?.let {
            viewCache[id] = it
            viewCache[id]
        }
    }

    /**
     * After clearing, every lookup goes back to findViewById until the cache refills.
     */
    fun clearCache() {
        viewCache.clear()
    }
}
