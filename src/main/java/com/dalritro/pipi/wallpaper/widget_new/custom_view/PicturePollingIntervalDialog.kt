package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.StringCipher

/**
 * Bottom sheet listing the carousel intervals; the chosen one is handed to [onSelected].
 */
class PicturePollingIntervalDialog(
    context: Context,
    private val onSelected: (PollingIntervalEnum) -> Unit
) : BaseBottomPopupView(context) {

    /** Carousel intervals: [time] in milliseconds, [enumName] as shown. */
    enum class PollingIntervalEnum(val time: Long, val enumName: String) {
        ThreeSecond(3_000L, StringCipher.decode("")),
        FiveSecond(5_000L, StringCipher.decode("")),
        TenSecond(10_000L, StringCipher.decode("")),
        ThirtySecond(30_000L, StringCipher.decode("")),
        OneMinute(60_000L, StringCipher.decode(""));

        val text: String get() = enumName
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.llIntervalList)
        PollingIntervalEnum.values().forEach { interval ->
            val item = LayoutInflater.from(context)
                .inflate(R.layout.item_picture_polling_interval, list, false) as TextView
            item.text = interval.enumName
            item.setOnClickListener {
                onSelected(interval)
                dismiss()
            }
            list.addView(item)
        }
        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { dismiss() }
    }
}
