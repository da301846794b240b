package com.dalritro.pipi.wallpaper.lock.parameter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/**
 * 文本锁屏-免打扰时长：解锁后在这段时间内再打开被锁应用不再弹出锁屏。
 * 选中一项交给 [callback]（[ExemptTime.time] 为毫秒）。
 */
class TextLockExemptDisturbTimeDialog(
    activity: Activity,
    private val callback: (ExemptTime) -> Unit
) : BaseBottomPopupView(activity) {

    /** One choice: [enumName] is the label shown and kept, [time] the interval in ms. */
    class ExemptTime(val enumName: String, val time: Long)

    override fun getImplLayoutId(): Int = R.layout.dialog_text_lock_exempt_disturb_time

    override fun onCreate() {
        super.onCreate()
        val labels = context.resources.getStringArray(R.array.text_lock_exempt_time_labels)
        val minutes = context.resources.getIntArray(R.array.text_lock_exempt_time_minutes)
        val items = labels.indices.map { ExemptTime(labels[it], minutes[it] * 60_000L) }
        val adapter = object : BaseQuickAdapter<ExemptTime, BaseViewHolder>(R.layout.item_text_lock_exempt_disturb_time) {
            override fun convert(holder: BaseViewHolder, item: ExemptTime) {
                holder.itemView.findViewById<TextView>(R.id.tvExemptTime).text = item.enumName
            }
        }
        findViewById<RecyclerView>(R.id.rcvExemptTime).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        adapter.setList(items)
        adapter.setOnItemClickListener { _, _, position ->
            callback(items[position])
            dismiss()
        }
        findViewById<View>(R.id.tvExemptCancel).setOnClickListener { dismiss() }
    }
}
