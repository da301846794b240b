package com.dalritro.pipi.wallpaper.detail

import unnamed.AbstractDownloadListener
import unnamed.DownloadCallback
import unnamed.DownloadTask

/**
 * 将下载进度与结果转发给回调
 */
class PathDownloadListener(
    private val callback: DownloadCallback<String>?,
    private val path: String
) : AbstractDownloadListener() {
    override fun onProgress(task: DownloadTask?, current: Int, total: Int) {
        callback?.onProgress(current, total)
    }

    override fun onCompleted(task: DownloadTask?) {
        callback?.onSuccess(path)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        callback?.onError()
    }

    override fun onPaused(task: DownloadTask?, current: Int, total: Int) {
    }

    override fun onStarted(task: DownloadTask?, current: Int, total: Int) {
    }

    override fun onWarn(task: DownloadTask?) {
    }
}
