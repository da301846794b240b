/*
 * A bottom popup that reports the user's choice to its owner as an Int code through the Callback2
 * it was built with: 0 for close, 100 for setting the wallpaper, 200 for setting the widget.
 * onCreate runs initData, initView, initListeners and initObservers in that order, and only
 * initListeners does any work. The owner can call disableSetWallpaperButton to make the wallpaper
 * button unclickable and restyle it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.Callback2
import unnamed.Executable
import unnamed.StringCipher

@SuppressLint("ViewConstructor")
class SuperWidgetSetDialog : BaseBottomPopupView, Executable {

    private val callback: Callback2<Int>

    constructor(context: Context, callback: Callback2<Int>) : super(context) {
        this.callback = callback
    }

    override fun getImplLayoutId() = R.layout.dialog_super_widget_set

    override fun onCreate() {
        super.onCreate()
        initData()
        initView()
        initListeners()
        initObservers()
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            // Close sends 0 before dismissing, so the owner gets the code while the popup is still
            // showing.
            callback.call(0)
            dismiss()
        }

        findViewById<TextView>(R.id.tvSetWallpaper).setOnClickListener {
            // Unlike close, this button and the widget button do not dismiss the popup; closing it
            // after 100 or 200 is up to the owner.
            callback.call(100)
        }

        findViewById<TextView>(R.id.tvSetWidget).setOnClickListener {
            callback.call(200)
        }
    }

    override fun initObservers() {

    }

    override fun initData() {

    }

    override fun initView() {

    }

    fun disableSetWallpaperButton() {
        // Because of the safe call, nothing happens if the view lookup returns null.
        findViewById<TextView>(R.id.tvSetWallpaper)?.apply {
            setClickable(false)
            text = StringCipher.decrypt("")

            setBackgroundResource(R.drawable.bg_f4f5f6_c35)
            setTextColor(Color.parseColor(StringCipher.decrypt("")))
        }
    }
}
