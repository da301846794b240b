/*
 * Logs the lifecycle of one wallpaper's download and moves DownloadHelper's queue forward. When
 * the task ends, whether it succeeds or fails, startNext is called so the next queued item begins.
 * Nothing is reported back to a caller; the only outputs are log lines and calls into
 * DownloadHelper.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AbstractDownloadListener
import unnamed.DownloadTask2
import unnamed.StringCipher

class QueueDownloadListener(private val wallPaper: WallPaperBean):AbstractDownloadListener() {
    override fun onStart(task: DownloadTask2?, current: Int, total: Int) {
        Tag.log(StringCipher.encode(""), StringCipher.encode(""))
    }

    override fun onProgress(task: DownloadTask2?, current: Int, total: Int) {
        Tag.log(
            StringCipher.encode("") + current + "/" + total + " " + wallPaper.wallpaperName,
            StringCipher.encode("")
        )
    }

    override fun onError(task: DownloadTask2?, e: Throwable?) {
        Tag.log(
            StringCipher.encode("") + wallPaper.wallpaperName + StringCipher.encode(""),
            StringCipher.encode("")
        )
        // On failure the wallpaper's id is removed from downloadingIds before the queue moves on,
        // so that id is no longer held there when the next download starts.
        DownloadHelper.downloadingIds.remove(wallPaper.id)
        DownloadHelper.startNext()
    }

    override fun onCompleted(task: DownloadTask2?) {
        Tag.log(StringCipher.encode("") + wallPaper.wallpaperName, StringCipher.encode(""))
        DownloadHelper.startNext()
    }

    override fun onPaused(task: DownloadTask2?, current: Int, total: Int) {
    }

    override fun onWarn(task: DownloadTask2?) {
    }
}
