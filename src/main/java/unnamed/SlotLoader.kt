/*
 * Fetches the voice pack list, marks each entry with local audio and icon paths whose files
 * already exist, and hands the list to the registered listener. A loading flag skips calls while a
 * request is pending, and release stops results from reaching the listener.
 */
package unnamed

import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioListDto
import org.json.JSONObject

/**
 * 数据加载模块。
 */
class SlotLoader {

    private var listener: AudioListView? = null
    private var loading = false
    private var released = false

    fun setListener(audioListView: AudioListView) {
        this.listener = audioListView
    }

    fun release() {
        released = true
        listener = null
    }

    /**
     * 查询语音包列表
     */
    fun loadVoices() {
        // Skips the call while an earlier request is pending; the flag is cleared in both
        // callbacks.
        if (loading) return
        val params = JSONObject()
        val reportTracker = ReportTracker()
        reportTracker.fetchVoiceList(params, object : AbResponseListener.JsonCallback {
            override fun onSuccess(response: JSONObject?) {
                loading = false
                // After release the response is dropped, though loading is still cleared so the
                // flag does not stay set.
                if (released) return
                // A null response or absent field leaves dto null, which produces an empty list
                // below rather than a failure.
                val dto = response?.optString(StringCipher.encode(""))?.let {
                    GsonUtils.fromJson(it, DesktopAudioListDto::class.java)
                }
                val dataList = arrayListOf<DesktopAudioBean>().apply {
                    addAll(dto?.voiceList ?: arrayListOf())
                }
                val applicationContext = MainApplication.accessor.getAppInstance().applicationContext
                dataList.forEach { item ->
                    item.voiceId?.let {
                        // Each path is assigned only if its file exists; items without a voiceId
                        // keep their fields unchanged.
                        val audioPath = ExternalPathBuilder.getPathForName(applicationContext, it)
                        val soundPath = ExternalPathBuilder.getAltPath(applicationContext, it)
                        if (FileUtils.isFileExists(audioPath)) {
                            item.localVoicePath = audioPath
                        }
                        if (FileUtils.isFileExists(soundPath)) {
                            item.localIconPath = soundPath
                        }
                    }
                }
                listener?.onVoicesLoaded(dataList)

            }

            override fun onError(response: JSONObject?) {
                loading = false
                if (released) return
                listener?.let {
                    // Failures reach the listener as the fixed code -1, with the response body
                    // discarded.
                    it.onLoadFailed(-1)
                }
            }

        })
        loading = true
    }

}
