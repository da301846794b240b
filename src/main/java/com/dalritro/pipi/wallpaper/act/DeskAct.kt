/*
 * Shows a screen whose layout holds a WebView and sets that view up with a callback: it sends
 * device statistics when the page asks for a report, and an ad report whenever a page finishes
 * loading. Other code opens the screen through the companion start helper.
 */
package com.dalritro.pipi.wallpaper.act

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import kotlinx.android.synthetic.main.activity_desk.*
import unnamed.AdReporter
import unnamed.DeviceStatReporter
import unnamed.WebViewCallback

class DeskAct : BaseActivity() {


    override fun getLayoutId(): Int = R.layout.activity_desk

    override fun initData() {
        super.initData()
        // Posting defers the WebView setup until the view is attached and laid out, instead of
        // running it inside initData.
        mWebView.post {
            mWebView.setupWebView(object : WebViewCallback {

            override fun onReport() {
                DeviceStatReporter.reportPlainInfo(this@DeskAct)
            }

            override fun onPageFinished() {
                // A new EventHelper is created for each finished page load.
                AdReporter.report(this@DeskAct, EventHelper())
            }

        })
        }
    }


    companion object {
        /**
         * Builds an explicit intent for this screen and launches it from the given context.
         */
        fun start(context: Context) {
            val intent = Intent(context, DeskAct::class.java)
            context.startActivity(intent)
        }
    }

}
