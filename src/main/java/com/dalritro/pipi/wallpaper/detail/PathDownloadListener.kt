/*
 * Completion reports the path given at construction rather than anything read from the task, and
 * an error becomes a bare onFailure with its throwable dropped. Start, pause and warn events are
 * ignored, and a null callback drops every event.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.AbstractDownloadListener
import unnamed.DownloadCallback
import unnamed.DownloadTask2

/**
 * 将下载进度与结果转发给回调
 */
class PathDownloadListener(
    private val callback: DownloadCallback<String>?,
    private val path: String
) : AbstractDownloadListener() {
    override fun onProgress(task: DownloadTask2?, current: Int, total: Int) {
        callback?.onProgress(current, total)
    }

    override fun onCompleted(task: DownloadTask2?) {
        callback?.onSuccess(path)
    }

    override fun onError(task: DownloadTask2?, e: Throwable?) {
        callback?.onFailure()
    }

    override fun onPaused(task: DownloadTask2?, current: Int, total: Int) {
    }

    override fun onStart(task: DownloadTask2?, current: Int, total: Int) {
    }

    override fun onWarn(task: DownloadTask2?) {
    }
}
