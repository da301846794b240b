/*
 * Logs each stage of one wallpaper download, putting the caller's prefix in front of every
 * message. Progress, failure and success are forwarded to an optional DownloadCallback. On
 * completion the callback gets the same WallPaperBean the listener was built with, not file
 * details from the task. Start, pause and warn events reach no callback.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AbstractDownloadListener
import unnamed.DownloadCallback
import unnamed.DownloadTask2
import unnamed.StringCipher

class WallPaperDownloadListener(
    private val prefix: String,
    private val wallPaper: WallPaperBean,
    private val callback: DownloadCallback<WallPaperBean>?
) :AbstractDownloadListener() {
    override fun onStart(task: DownloadTask2?, current: Int, total: Int) {
        Tag.log(prefix+StringCipher.encode(""), StringCipher.encode(""))
    }

    override fun onProgress(task: DownloadTask2?, current: Int, total: Int) {
        Tag.log(
            prefix + StringCipher.encode("") + current + "/" + total + StringCipher.encode(
                ""
            ) + wallPaper.wallpaperName, StringCipher.encode(""))
        callback?.onProgress(current, total)
    }

    override fun onError(task: DownloadTask2?, e: Throwable?) {
        Tag.log(
            prefix + StringCipher.encode("") + wallPaper.wallpaperName + " ",
            StringCipher.encode("")
        )
        // The throwable is not passed on, so callers learn that the download failed but not why.
        callback?.onFailure()
    }

    override fun onCompleted(task: DownloadTask2?) {
        Tag.log(
            prefix + StringCipher.encode("") + wallPaper.wallpaperName,
            StringCipher.encode("")
        )

        if (callback != null) {
            callback.onSuccess(wallPaper)
        }
    }

    override fun onPaused(task: DownloadTask2?, current: Int, total: Int) {
    }

    override fun onWarn(task: DownloadTask2?) {
    }
}
