/*
 * Sets the screen title, then adds a LandingWallpaperFragment into landingContainer and commits
 * that one fragment transaction.
 */
package com.dalritro.pipi.wallpaper.landing

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_landing.*
import unnamed.d32

class LandingActivity : BaseActivity() {
    override fun getLayoutId() = R.layout.activity_landing

    override fun initViews() {
        tvTitle.text = d32.想想想想畅转转玩玩转("")
        supportFragmentManager.beginTransaction()
            .add(R.id.landingContainer, LandingWallpaperFragment())
            .commit()
    }
}
