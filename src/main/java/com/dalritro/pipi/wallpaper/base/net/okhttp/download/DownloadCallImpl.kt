/*
 * Wraps one URL download in DownloadManager3 and republishes its listener callbacks through three
 * LiveData streams: success, failure and progress. The constructor builds and configures the task
 * at once, but the task only runs when start() is called, and cancel() pauses it. Callers register
 * observers, either bound to a lifecycle or forever, and each registration method returns this so
 * calls can be chained. getProgress() works out the fraction done on demand, from the manager's
 * counters or, when those report no total, from the download engine's stored record.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver
import unnamed.DownloadCall
import unnamed.DownloadEngine
import unnamed.DownloadListener
import unnamed.DownloadManager3
import unnamed.DownloadTask2
import unnamed.FileNameHolder
import unnamed.SegmentInfo
import unnamed.StringCipher
import unnamed.StringTransform

class DownloadCallImpl(
    url: String,
) : DownloadCall<FileNameHolder> {

    /**
     * Each LiveData is created on first access through its getter below. These holders are
     * declared before task, so they already exist when the listener is attached and can post.
     */
    private val successLazy = lazy<MutableLiveData<FileNameHolder>> { MutableLiveData() }
    private val failureLazy = lazy<MutableLiveData<NetworkError>> { MutableLiveData() }
    private val progressLazy = lazy<MutableLiveData<Progress>> { MutableLiveData() }

    companion object {

        fun encode(s: String): String {
            return StringTransform.encode(s)
        }

        fun decode(s: String): String {
            return StringTransform.decode(s)
        }
    }

    private val successLive get() = successLazy.value
    private val progressLive get() = progressLazy.value
    private val failureLive get() = failureLazy.value

    /**
     * Built during construction, so each instance owns exactly one task for its URL. The download
     * path is derived from the URL through encode.
     */
    private val task: DownloadTask2 = kotlin.run {
        val task0 = DownloadManager3.getInstance()
            .create(url)
        task0.addHeader(StringCipher.decrypt(""), StringCipher.decrypt(""))
            .setProgressMinInterval(800)
            .setSpeedUpdateInterval(1000)
            .setProgressCallbackTimes(100)
            .setPath(encode(url))
            .setForceReDownload(true)
            // Each callback posts its status code through the shared Progress instance
            .setListener(object : DownloadListener {
                // One Progress object is mutated and reposted by every callback. Observers
                // therefore receive the same instance each time and should read its fields on
                // delivery rather than keep it.
                private val progress = Progress()
                override fun onError(
                    downloadTask: DownloadTask2,
                    error: Throwable,
                ) {
                    // The failure is posted before the status-4 progress update, so failure
                    // observers and progress observers both learn of the error.
                    failureLive.postValue(NetworkError(error))
                    progress.setStatus(4)
                    progressLive.postValue(progress)
                }

                override fun onConnected(
                    downloadTask: DownloadTask2,
                    soFar: Long,
                    total: Long,
                ) {
                    progress.setStatus(2)
                    progressLive.postValue(progress)
                }

                override fun onStarted(downloadTask: DownloadTask2) {
                    progress.setStatus(1)
                    progressLive.postValue(progress)
                }

                override fun onCompleted(downloadTask: DownloadTask2) {
                    // The success value carries the task's target file path, followed by a
                    // status-5 progress post.
                    val targetFilePath = downloadTask.getTargetFilePath()
                    val holder = FileNameHolder(targetFilePath)
                    successLive.postValue(holder)
                    progress.setStatus(5)
                    progressLive.postValue(progress)
                }

                override fun onProgress(
                    downloadTask: DownloadTask2,
                    soFar: Long,
                    total: Long,
                ) {
                    // Only this callback writes soFar and total. Every other status post leaves
                    // the last values in place.
                    progress.setStatus(3)
                    progress.setSoFar(soFar)
                    progress.setTotal(total)
                    progressLive.postValue(progress)
                }

                override fun onPending(
                    downloadTask: DownloadTask2,
                    soFar: Long,
                    total: Long,
                ) {
                    // Pending and paused both report status 0, so the status alone does not tell
                    // them apart.
                    progress.setStatus(0)
                    progressLive.postValue(progress)
                }

                override fun onPaused(downloadTask: DownloadTask2) {
                    progress.setStatus(0)
                    progressLive.postValue(progress)
                }

            })
        task0
    }

    override fun observeSuccess(
        owner: LifecycleOwner,
        observer: Observer<FileNameHolder>,
    ): DownloadCall<FileNameHolder> {
        val this0 = this
        val result = this0.run { successLive }
        // LiveData replays its latest value, so an observer added after a post still receives the
        // last success.
        result.observe(owner, observer)
        return this0
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>,
    ): DownloadCall<FileNameHolder> {
        val this0 = this
        val result = this0.run { progressLive }
        result.observe(owner, observer)
        return this0
    }

    override fun observeFailure(
        owner: LifecycleOwner,
        observer: Observer<NetworkError>,
    ): DownloadCall<FileNameHolder> {
        val this0 = this
        val result = this0.run { failureLive }
        result.observe(owner, observer)
        return this0
    }

    override fun cancel() {
        // Cancelling only pauses the task. Afterwards isRunning is false, so start() will call
        // task.start() again.
        task.pause()
    }

    fun start() {
        // Guarded so that a call while the task is running does nothing instead of starting it a
        // second time.
        task.takeUnless { it.isRunning }?.start()
    }

    fun isRunning() = task.isRunning

    /**
     * Returns a fraction of the download, or 0.0 whenever no usable total is found.
     */
    fun getProgress(): Double {
        val taskId = task.getId()
        val currentOffset = DownloadManager3.getInstance().getSoFar(taskId)
        val currentOffset2 = DownloadManager3.getInstance().getTotal(taskId)
        // Example: the manager reports soFar 300 and total 1200, giving 0.25.
        return if (currentOffset2 != 0L) {
            1.0 * currentOffset / currentOffset2
        } else {
            // A zero total from the manager falls back to the persisted model for the same task
            // id.
            val database = DownloadEngine.getInstance().getDatabase()
            val model = database.find(taskId)
            if (model != null) {
                val total = model.getTotal()
                if (total != 0L) {
                    val count = model.getConnectionCount()
                    // With more than one connection, the downloaded amount comes from the stored
                    // segments, but only when exactly one segment per connection is found;
                    // otherwise the result is 0.0. Example: 3 connections whose segments total 600
                    // of 1200 give 0.5.
                    val progress: Double = if (count > 1) {
                        val list = database.findSegments(taskId)
                        if (list?.size == count) {
                            SegmentInfo.getTotalOffset(list).toDouble()
                        } else {
                            0.0
                        }
                    } else {
                        model.getSoFar().toDouble()
                    }
                    progress / total
                } else {
                    0.0
                }
            } else {
                0.0
            }
        }
    }

    override fun observeSuccessForever(
        observer: Observer<FileNameHolder>,
    ): DownloadCall<FileNameHolder> = apply {
        // observeForever is not tied to a lifecycle, so the observer stays registered until it is
        // removed from this LiveData.
        successLive.observeForever(observer)
    }

    override fun observeFailureForever(
        observer: Observer<NetworkError>,
    ): DownloadCall<FileNameHolder> = apply {
        failureLive.observeForever(observer)
    }

    override fun observeProgressForever(
        observer: NetworkObserver<Progress>,
    ): DownloadCall<FileNameHolder> = apply {
        progressLive.observeForever(observer)
    }
}
