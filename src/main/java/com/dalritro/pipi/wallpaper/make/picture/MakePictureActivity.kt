package com.dalritro.pipi.wallpaper.make.picture

import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import unnamed.ImageLoader2
import unnamed.StringCipher

/** Makes a static wallpaper from the picked picture: shows it, uploads it (MakeBaseActivity), then sets it. */
class MakePictureActivity : MakeBaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_make_picture

    override fun initViews() {
        super.initViews()
        getWallpaperParameters()?.path?.let {
            ImageLoader2.with(this).load(it).into(findViewById<ImageView>(R.id.makePictureImage))
        }
    }

    override fun onUploadFinished() {
        runOnUiThread { WallPaperModuleHelper.setWallpaperAndShowResult(this, getWallpaperParameters()?.path) }
    }

    override fun getMaxSizeBytes(): Long = 10 * 1024 * 1024L

    override fun getFilePrefix(): String = StringCipher.encode("")

    override fun getSaveDir(): String = StringCipher.encode("")

    override fun getEventName(): String = StringCipher.encode("")

    override fun getWallpaperType(): Int = 1

    override fun getPageSource(): String = StringCipher.encode("")

    override fun getPageId(): String = StringCipher.encode("")
}
