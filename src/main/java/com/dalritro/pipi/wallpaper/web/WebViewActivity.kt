package com.dalritro.pipi.wallpaper.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCipher

/** A page holding one [WallpaperWebView]: the URL from the intent, else the video-ringtone page. */
class WebViewActivity : AppCompatActivity() {

    companion object {
        private val EXTRA_URL = StringCipher.decode("")

        @JvmStatic
        @JvmOverloads
        fun open(context: Context, url: String = StringCipher.decode("")) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context) = open(context)

        @JvmStatic
        fun launch(context: Context) = open(context)
    }

    private lateinit var webView: WallpaperWebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        webView = findViewById(R.id.wallpaperWebView)
        webView.setUrl(intent.getStringExtra(EXTRA_URL) ?: StringCipher.decode(""))
    }

    override fun onBackPressed() {
        if (!webView.goBackIfPossible()) super.onBackPressed()
    }
}
