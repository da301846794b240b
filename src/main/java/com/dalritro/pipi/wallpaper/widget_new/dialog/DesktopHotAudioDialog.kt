/*
 * Shows a bottom popup that lists hot desktop audio entries, each wrapped in an AudioItem that
 * holds its playing, loading and progress state. While the popup is visible it is registered on
 * EventBus: AudioStateEvent and VoiceState events find the row with the same voiceId, update its
 * flags and redraw the list. Tapping a row's apply button locks all apply buttons and calls the
 * shared PlayCallback's onStopRequested. The caller must then call enableClicks or
 * enableClicksAndDismiss to release that lock.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AudioItem
import unnamed.AudioStateEvent
import unnamed.EventTracker
import unnamed.ImageLoader2
import unnamed.StringCipher
import unnamed.VoiceState

@SuppressLint("ViewConstructor")
class DesktopHotAudioDialog(context: Context, private val callback: DesktopAudioPlayView.PlayCallback) :
    BaseBottomPopupView(context) {
    /**
     * Created with the dialog, so setAudioList can fill it whether or not onCreate has attached it
     * to the RecyclerView yet.
     */
    private val adapter = HotAudioAdapter()

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_widget_desktop_hot_audio
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@DesktopHotAudioDialog.context)
            adapter = this@DesktopHotAudioDialog.adapter
        }

    }

    override fun onShow() {
        super.onShow()
        EventTracker.reportEvent(
            StringCipher.encode(""),
            EventTracker.buildParams(
                pagePosition = StringCipher.encode(""),
                pageContent = StringCipher.encode(""),
                pageTheme = StringCipher.encode(""),
                pageType = StringCipher.encode(""),
                widgetId = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode().orEmpty(),
                widgetCode = WidgetDetailAct.currentState?.currentWidgetCode.orEmpty()
            )
        )
        // Paired with the unregister in onDismiss, so events only arrive while the popup is shown;
        // EventBus throws if the same subscriber is registered twice without an unregister in
        // between.
        EventBus.getDefault().register(this)
    }

    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Replaces the whole list with fresh AudioItem wrappers, so any playing or loading state of
     * earlier rows is dropped.
     */
    fun setAudioList(audioList: ArrayList<DesktopAudioBean>) {
        val list = arrayListOf<AudioItem>()
        list.addAll(audioList.map {
            AudioItem(bean = it)
        })
        adapter.setNewData(list)
    }

    /**
     * Releases the apply-button lock but leaves the popup open.
     */
    fun enableClicks() {
        adapter.unlockClicks()
    }

    fun enableClicksAndDismiss() {
        adapter.unlockClicks()
        dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AudioStateEvent) {
        // Only the first row whose voiceId matches is updated; events for voices that are not in
        // the list are ignored.
        val item = adapter.data.firstOrNull { it.bean.voiceId == event.voiceId } ?: return
        // State 3 marks the item as playing, state 4 as stopped
        when (event.state) {
            3 -> {
                item.playing = true
            }

            4 -> {
                item.playing = false
            }
        }
        // Runs for every matched event, including states other than 3 and 4 that change no flag.
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent2(event: VoiceState) {
        val item = adapter.data.firstOrNull { it.bean.voiceId == event.voiceId } ?: return
        // On error only the loading flag is cleared; the last progress value stays on the item.
        if (event.error) {
            item.loading = false
            return
        }
        // For example, progress 40 keeps loading true, and 100 or more turns it off.
        item.loading = event.progress < 100
        item.progress = event.progress
        adapter.notifyDataSetChanged()
    }

    inner class HotAudioAdapter :
        BaseQuickAdapter<AudioItem, BaseViewHolder>(R.layout.item_widget_desktop_hot_audio) {
        /**
         * One flag for the whole adapter, so a tap on any row blocks the apply button of every row
         * until unlockClicks runs.
         */
        private var clickLocked = false
        override fun convert(holder: BaseViewHolder, item: AudioItem) {
            holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.bean.voiceName.orEmpty()
            holder.itemView.findViewById<TextView>(R.id.tvSubTitle).text =
                item.bean.voiceDesc.orEmpty()
            ImageLoader2.with(context).load(item.bean.iconUrl.orEmpty())
                .into(holder.itemView.findViewById<ImageView>(R.id.ivCover))
            // Every row's play view gets the same PlayCallback that the dialog was built with.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView).callback =
                callback

            holder.itemView.findViewById<TextView>(R.id.tvApply).setOnClickListener {
                // Ignore further taps until the lock is released
                if (clickLocked) return@setOnClickListener
                lockClicks()
                callback.onStopRequested(item.bean)
            }

            // Passes the AudioItem object itself, whose flags the EventBus handlers change before
            // notifyDataSetChanged rebinds the row.
            holder.itemView.findViewById<DesktopAudioPlayView>(R.id.desktopAudioPlayView)
                .setSource(
                    item
                )
        }

        fun lockClicks() {
            clickLocked = true
        }

        fun unlockClicks() {
            clickLocked = false
        }
    }
}
