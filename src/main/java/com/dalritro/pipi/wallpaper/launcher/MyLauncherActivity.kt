package com.dalritro.pipi.wallpaper.launcher

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R

/** The launch (splash) page: [LauncherPresenter] runs the start-up steps and leaves for the next page. */
class MyLauncherActivity : AppCompatActivity() {

    private var presenter: LauncherPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_launcher)
        presenter = LauncherPresenter(this).also { it.start() }
    }

    override fun onDestroy() {
        presenter?.cancelPendingMessages()
        super.onDestroy()
    }
}
