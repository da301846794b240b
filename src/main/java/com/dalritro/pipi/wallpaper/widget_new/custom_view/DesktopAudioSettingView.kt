/*
 * Provides the editing panel for a desktop audio widget: users pick a voice (a hot item from the
 * loaded list, or a local file), an avatar and two text lines, and the choices are written into a
 * shared EditConfig.DesktopAudioSetting. Data arrives through setSettingData, which asks the
 * SlotLoader for the voice list; the AudioListView callbacks then pick a first voice, downloading
 * its audio and then its icon when no local copies exist. Every change updates the setting in
 * place and reports through UpdateListener. Download progress and preview playback states go out
 * as EventBus events so the hot audio dialog can show them. The ON_DESTROY observer releases the
 * loader and the player.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ClickUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.exoplayer2.Player
import com.luck.picture.lib.entity.LocalMedia
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import unnamed.AudioPlayer
import unnamed.AudioListView
import unnamed.AudioStateEvent
import unnamed.DesktopAudioOverlay
import unnamed.ExternalPathBuilder
import unnamed.ImageLoader2
import unnamed.ImageLoaderProvider
import unnamed.MediaPickCallback
import unnamed.MediaPicker
import unnamed.MediaTypeProvider
import unnamed.SlotLoader
import unnamed.StringCipher
import unnamed.VoiceState
import unnamed.WidgetUtils
import unnamed.DownloadCallback
import unnamed.RoundingHelper
import unnamed.DialogHelper
import java.util.UUID

/**
 * 桌面音频组件的配置界面
 */
class DesktopAudioSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs), AudioListView {

    /**
     * onUpdate fires on every edit, including while data is being loaded; onSettingChanged fires
     * only on user-driven changes.
     */
    interface UpdateListener {
        fun onUpdate()
        fun onSettingChanged(data: String)
    }

    /**
     * Stays null until the host assigns it, and every notification is skipped while it is null.
     */
    var updateListener: UpdateListener? = null
    /**
     * Held by reference and changed in place, so the host sees each edit without it being passed
     * back; every write is skipped until setSettingData has run.
     */
    private var setting: EditConfig.DesktopAudioSetting? = null
    /**
     * Only togglePlayback flips this flag; hot audio previews do not change it.
     */
    private var isPlaying = false
    private val voiceList = ArrayList<DesktopAudioBean>()
    /**
     * The voice that the cover, title, duration, play button and the voice's own avatar item
     * reflect.
     */
    private var selectedVoice: DesktopAudioBean? = null

    // 语音列表加载（懒初始化）
    private val presenter by lazy {
        // Registering this view as listener routes results to onVoicesLoaded and onLoadFailed.
        SlotLoader().apply { setListener(this@DesktopAudioSettingView) }
    }

    // 音频播放器实例
    private val audioPlayer = AudioPlayer()

    // 待处理的语音ID
    private var pendingVoiceId = ""

    // 热门音频选择对话框实例（懒初始化）
    private val desktopHotAudioDialog by lazy {
        // The dialog's play, download and stop requests come back here, so downloads and
        // selections stay in this view.
        DesktopHotAudioDialog(context, object : DesktopAudioPlayView.PlayCallback {
            override fun onDownloadRequested(bean: DesktopAudioBean) {
                downloadVoice(bean)
            }

            override fun onPlayRequested(bean: DesktopAudioBean) {
                // A preview needs a downloaded file; a voice without a local path is ignored.
                if (bean.localVoicePath.isNullOrEmpty()) return
                // Posts the ended state for the previous preview before pendingVoiceId is replaced
                // with this voice.
                postPendingStatus()
                pendingVoiceId = bean.voiceId ?: ""
                audioPlayer.playFile(context, bean.localVoicePath, object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        postVoiceStatus(bean.voiceId ?: "", playbackState)
                    }
                })
            }

            override fun onStopRequested(bean: DesktopAudioBean) {
                // The audio and the icon must both be local before a voice can be chosen;
                // otherwise both are downloaded with isHotAudio set, and downloadIcon chooses the
                // voice once done.
                if (!bean.localVoicePath.isNullOrEmpty() && !bean.localIconPath.isNullOrEmpty()) {
                    chooseVoice(bean)
                } else {
                    downloadVoice(bean, false, true)
                }
            }
        })
    }

    /**
     * Filled from avatarList in init; row positions match the fixed order of that list, which
     * onAvatarClick and refreshVoiceViews depend on.
     */
    private val avatarAdapter = AvatarAdapter()

    // 头像列表：禁用、图片、音频自带头像，以及除默认外的内置头像
    private val avatarList by lazy {
        // Fixed positions: 0 disables the avatar (type -1), 1 picks a picture (type 0), 2 shows
        // the selected voice's own avatar (type 1); each built-in avatar except Default follows as
        // type 2.
        val list = arrayListOf(
            DesktopAudioAvatarBean(itemType = -1, resName = ""),
            DesktopAudioAvatarBean(itemType = 0, resName = ""),
            DesktopAudioAvatarBean(itemType = 1, resName = "")
        )
        DesktopAudioAvatarEnum.values().filter(AvatarNotDefaultFilter).forEach {
            list.add(DesktopAudioAvatarBean(itemType = 2, resName = it.resName))
        }
        list
    }

    init {

        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_desktop_audio, this)
        findViewById<TextView>(R.id.tvHotAudio)
            .setOnClickListener {
                showHotAudioDialog(context, it)
            }

        findViewById<LinearLayout>(R.id.llLocalAudio)
            .setOnClickListener {
                openLocalPicker(context, it)
            }

        // Debounced, so a quick double tap cannot start and then stop playback at once.
        ClickUtils.applySingleDebouncing(findViewById<ImageView>(R.id.ivAudioPlay)) {
            togglePlayback(context)
        }

        // 监听 Activity 生命周期，在销毁时释放资源
        if (context is FragmentActivity) {
            // Only a FragmentActivity host gets this cleanup; any other context never releases the
            // loader or the player from here.
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    presenter.release()
                    audioPlayer.release()
                }
            })
        }

        // 设置头像列表
        findViewById<RecyclerView>(R.id.rvAvatar).layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvAvatar).adapter = avatarAdapter

        // The row position decides the action, not the item type.
        avatarAdapter.setOnItemClickListener { adapter, view, position ->
            onAvatarClick(context, adapter, view, position)
        }

        // 设置组件文字输入监听
        findViewById<CustomEditText>(R.id.etComponentInput)
            .setOnTextChangeListener(object :
                CustomEditText.OnTextChangeListener {
                override fun onTextChanged2(text: String) {
                    // Skipping identical text stops programmatic setText from reporting a change:
                    // bindVoiceInfo writes componentText first, so the later fillEditTexts call
                    // returns here.
                    if (setting?.componentText == text) {
                        return
                    }
                    setting?.componentText = text
                    notifyUpdate()
                    notifySettingChanged(StringCipher.decode(""))
                }
            })

        // 设置消息文字输入监听
        findViewById<CustomEditText>(R.id.etMessageInput)
            .setOnTextChangeListener(object :
                CustomEditText.OnTextChangeListener {
                override fun onTextChanged2(text: String) {
                    if (setting?.messageText == text) {
                        return
                    }
                    setting?.messageText = text
                    notifyUpdate()
                    notifySettingChanged(StringCipher.decode(""))
                }
            })

        // This first access builds avatarList.
        avatarAdapter.setList(avatarList)
    }

    /**
     * 下载语音文件到指定路径
     * 
     * @param bean 音频数据对象
     * @param applyDefaults 是否应用默认设置
     * @param isHotAudio 是否为热门音频（热门音频下载完成后会自动选择）
     */
    private fun downloadVoice(
        bean: DesktopAudioBean,
        applyDefaults: Boolean = false,
        isHotAudio: Boolean = false
    ) {
        // A missing URL or voiceId becomes an empty string; the download is still attempted.
        val url = bean.voiceUrl ?: ""
        val downloadPath = ExternalPathBuilder.getPathForName(context, bean.voiceId ?: "")
        
        // Resets the shown progress to 0 before any callback comes in.
        postDownloadProgress(bean.voiceId ?: "", 0)
        
        DownloadHelper.download(url, downloadPath, object : DownloadCallback<String> {
            override fun onProgress(downloaded: Int, total: Int) {
                // Example: 512 of 1024 bytes gives 50.
                val percentage = RoundingHelper.toPercent(downloaded.toFloat() * 100 / total)
                // Capped at 99 so 100 is posted only after the icon download also succeeds in
                // downloadIcon.
                val finalPercentage = if (percentage >= 100) 99 else percentage
                postDownloadProgress(bean.voiceId ?: "", finalPercentage)
            }

            // The audio path is recorded before the icon download, so if the icon fails the bean
            // keeps its audio path but still lacks an icon.
            override fun onSuccess(path: String) {
                bean.localVoicePath = path
                downloadIcon(bean, applyDefaults, isHotAudio)
            }

            // After a hot audio failure the dialog is re-enabled so the user can retry.
            override fun onFailure() {
                postDownloadProgress(bean.voiceId ?: "", 0, true)
                if (isHotAudio) {
                    desktopHotAudioDialog.enableClicks()
                }
            }
        })
    }

    // 从外部设置进来的数据时，展示内容
    fun setSettingData(setting: EditConfig.DesktopAudioSetting) {
        // Stored before anything else so the selectVoice call below and later callbacks write into
        // this setting.
        this.setting = setting
        // The voice list is requested only once; later calls reuse the cached list.
        if (voiceList.isNullOrEmpty()) {
            findViewById<View>(R.id.loadingView).visibility = View.VISIBLE
            presenter.loadVoices()
        }

        // initializing is true, so loading existing data sends onUpdate but not onSettingChanged.
        selectVoice(setting.voice, true)
        // 组件文字设置
        if (setting.componentText.isNotEmpty()) {
            // Empty texts leave the inputs as they are, so an empty value never clears earlier
            // content.
            findViewById<CustomEditText>(R.id.etComponentInput).setText(setting.componentText)
        }
        // 消息文字设置
        if (setting.messageText.isNotEmpty()) {
            findViewById<CustomEditText>(R.id.etMessageInput).setText(setting.messageText)
        }
    }


    /**
     * 选择音频
     */
    private fun selectVoice(
        bean: DesktopAudioBean,
        initializing: Boolean = false
    ) {
        // Unlike bindVoiceInfo, this keeps the user's component and message texts.
        selectedVoice = bean
        setting?.voice = bean
        refreshVoiceViews()
        notifyUpdate()
        // Only user choices such as local files and hot audio send onSettingChanged.
        if (!initializing) {
            notifySettingChanged(StringCipher.decode(""))
        }
    }

    /**
     * 设置音频信息
     */
    private fun bindVoiceInfo(bean: DesktopAudioBean) {
        // Used for the automatically chosen first voice: it also overwrites both texts with the
        // voice's name and description, and it sends no onSettingChanged.
        selectedVoice = bean
        setting?.voice = bean
        setting?.componentText = bean.voiceName ?: ""
        setting?.messageText = bean.voiceDesc ?: ""
        refreshVoiceViews()
        notifyUpdate()
    }

    /**
     * 切换播放/停止状态
     */
    private fun togglePlayback(context: Context) {
        // Without a selected voice the button does nothing.
        val bean = selectedVoice ?: return
        // Stopping releases the player and resets the icon right away; starting only changes the
        // icon when the ExoPlayer state callbacks arrive.
        if (isPlaying) {
            audioPlayer.release()
            findViewById<ImageView>(R.id.ivAudioPlay)
                .setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
        } else {
            // Marks any hot audio preview as ended before this playback takes over.
            postPendingStatus()
            audioPlayer.playFile(context, bean.localVoicePath, object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    super.onPlaybackStateChanged(playbackState)
                    when (playbackState) {
                        // 准备就绪，开始播放
                        3 -> {
                            findViewById<ImageView>(R.id.ivAudioPlay)
                                .setImageResource(R.mipmap.img_widget_desktop_audio_setting_stop)
                        }

                        // 播放结束
                        4 -> {
                            findViewById<ImageView>(R.id.ivAudioPlay)
                                .setImageResource(R.mipmap.img_widget_desktop_audio_setting_play)
                        }
                    }
                }
            })
        }
        // Flipped as soon as the request is made, not when playback begins or ends.
        isPlaying = !isPlaying
    }

    /**
     * 打开热门声音弹窗
     * @param context
     * @param it
     */
    private fun showHotAudioDialog(context: Context, it: View) {
        // Passes the cached list; if loading has not finished it may still be empty.
        desktopHotAudioDialog.setAudioList(voiceList)
        DialogHelper.DialogBuilder(context).setCancelable(false)
            .setDialogView(desktopHotAudioDialog).show()
    }


    /**
     * Maps each item type to a layout; types 1 and 2 share one layout and are the only rows that
     * show a selection mark.
     */
    class AvatarAdapter :
        BaseMultiItemQuickAdapter<DesktopAudioAvatarBean, BaseViewHolder>(null) {
        /**
         * -1 means no row is selected.
         */
        private var selectedPosition = -1

        init {
            addItemType(-1, R.layout.item_widget_config_for_desktop_audio_avatar_disable)
            addItemType(0, R.layout.item_widget_config_for_desktop_audio_avatar_picture)
            addItemType(1, R.layout.item_widget_config_for_desktop_audio_avatar)
            addItemType(2, R.layout.item_widget_config_for_desktop_audio_avatar)
        }

        /**
         * Type 1 is loaded through DesktopAudioOverlay; type 2 resolves resName to a built-in
         * drawable, and an unknown name leaves the image unchanged.
         */
        override fun convert(helper: BaseViewHolder, item: DesktopAudioAvatarBean) {
            if (item.itemType == 1) {
                DesktopAudioOverlay.loadAvatar(helper.itemView.findViewById<ImageView>(R.id.ivAvatar), item)
            } else if (item.itemType == 2) {
                val e = DesktopAudioOverlay.findDesktopAudioAvatar(item.resName)
                e?.let {
                    helper.itemView.findViewById<ImageView>(R.id.ivAvatar).setImageResource(it.resId)
                }
            }

            // Rows are recycled, so the mark is hidden explicitly on every unselected row.
            if (item.itemType == 1 || item.itemType == 2) {
                if (selectedPosition == helper.layoutPosition) {
                    helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                    helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                } else {
                    helper.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                    helper.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                }
            }
        }

        /**
         * Only the old and the new rows are redrawn; a negative old or new position skips that
         * redraw.
         */
        fun setSelectedPosition(position: Int) {
            val old = selectedPosition
            selectedPosition = position
            if (old >= 0) {
                notifyItemChanged(old)
            }
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }
    }

    private fun onAvatarClick(
        context: Context,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Position matches the fixed avatarList order, so the data at 2 is the voice's own avatar
        // item and later rows are built-in avatars.
        val bean = avatarAdapter.data[position]
        when (position) {
            0 -> {
                // 禁用
                setting?.avatar?.disable()
                avatarAdapter.setSelectedPosition(position)
                notifyUpdate()
            }
            1 -> {
                // 选择图片
                WidgetUtils.pickImages(context, 1, 1f, 1f, object : WidgetUtils.PathsCallback {
                    override fun onPathsSelected(paths: List<String>) {
                        // An empty result, such as a cancelled pick, keeps both the setting and
                        // the highlight unchanged.
                        if (paths.isNotEmpty()) {
                            setting?.avatar?.picture(paths[0])
                            avatarAdapter.setSelectedPosition(position)
                            notifyUpdate()
                        }
                    }
                })
            }
            // Copies the path or resource name that refreshVoiceViews last wrote into this item.
            2 -> {
                // 默认头像
                setting?.avatar?.defaultAvatar(bean.filePath, bean.resName)
                avatarAdapter.setSelectedPosition(position)
                notifyUpdate()
            }
            else -> {
                // 其它内置头像
                setting?.avatar?.otherResource(bean.resName)
                avatarAdapter.setSelectedPosition(position)
                notifyUpdate()
            }
        }
        // Sent right after the click; for the picture row it goes out before the asynchronous pick
        // returns.
        notifySettingChanged(StringCipher.decode(""))
    }


    /**
     * 刷新音频封面、标题、时长，并同步头像项的选中状态
     */
    private fun refreshVoiceViews() {
        // Nothing is refreshed until a voice is selected.
        val v = selectedVoice ?: return
        
        // 本地音频使用默认头像，否则加载本地图标
        if (v.localVoice) {
            findViewById<CircleImageView>(R.id.ivAudioCover)
                .setImageResource(DesktopAudioAvatarEnum.Default.resId)
        } else if (context is FragmentActivity) {
            // Skips image loading once the activity is destroyed, since a callback may arrive
            // after teardown.
            if (!(context as FragmentActivity).isDestroyed) {
                ImageLoader2.with(context)
                    .load(v.localIconPath)
                    .into(findViewById<CircleImageView>(R.id.ivAudioCover))
            }
        }

        // 设置音频标题、时长
        findViewById<TextView>(R.id.tvAudioTitle).text = v.voiceName ?: ""
        findViewById<TextView>(R.id.tvAudioDuration).text = v.timeout ?: ""

        // 更新音频自带的头像项
        val defaultItem = avatarList.firstOrNull { it.itemType == 1 }
        // The voice's own avatar item follows the voice: local files use the Default drawable,
        // downloaded voices use their icon file, and anything else has neither.
        defaultItem?.let {
            if (v.localVoice) {
                it.filePath = ""
                it.resName = DesktopAudioAvatarEnum.Default.resName
            } else if (v.localIconPath.isNotEmpty()) {
                it.filePath = v.localIconPath
                it.resName = ""
            } else {
                it.filePath = ""
                it.resName = ""
            }
            avatarAdapter.notifyDataSetChanged()
            // When the saved avatar is the voice's own, it is switched to the new voice so it
            // never points at the old icon.
            if (setting?.avatar?.itemType == 1) {
                if (v.localVoice) {
                    setting?.avatar?.defaultAvatar("", DesktopAudioAvatarEnum.Default.resName)
                } else {
                    setting?.avatar?.defaultAvatar(v.localIconPath, "")
                }
            }
        }


        // 选中匹配的头像项，未匹配时选中音频自带头像
        setting?.avatar?.let { avatar ->
            val selectedIndex = avatarAdapter.data.indexOfFirst { item -> isSameAvatar(item, avatar) }
            // With no match, position 2 is used. Example: a saved built-in avatar whose resName is
            // no longer listed highlights the voice's own avatar instead.
            avatarAdapter.setSelectedPosition(if (selectedIndex >= 0) selectedIndex else 2)
        }
    }

    /**
     * 判断两个头像项逻辑是否相同（用于高亮选中）
     */
    private fun isSameAvatar(a: DesktopAudioAvatarBean, b: DesktopAudioAvatarBean): Boolean {
        // Types -1, 0 and 1 are single rows, so equal types are enough.
        return when {
            a.itemType == -1 && b.itemType == -1 -> true
            a.itemType == 0 && b.itemType == 0 -> true
            a.itemType == 1 && b.itemType == 1 -> true
            // Example: two type 2 items match only when their resName values are equal.
            a.itemType == 2 && b.itemType == 2 -> a.resName == b.resName
            else -> false
        }
    }

    /**
     * Opens the picker for one image, with the camera off and a minimum size of 20 × 1024 bytes;
     * the result is stored as a local voice.
     */
    private fun openLocalPicker(context: Context, it: View) {
        MediaPicker.with(context)
            .setSelectionMode(MediaTypeProvider.image())
            .setMaxSelectNum(1)
            .setEnableCamera(false)
            .setPreviewEnabled(true)
            .setMinFileSize((20 * 1024).toLong())
            .setMaxVideoCount(1)
            .setImageLoader(ImageLoaderProvider.get())
            .forResult(object : MediaPickCallback<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    // A null result is ignored; onCancel does nothing either.
                    if (result == null) return
                    val media = result[0]
                    // Milliseconds to seconds. Example: 75000 ms gives 75 s, so minutes 1 and
                    // seconds 15, each below 10 and so given the decoded prefix.
                    val duration = media.duration/1000
                    val minutes = duration / 60 % 60
                    val minutesFormat = if (minutes < 10) StringCipher.decode("") + minutes else minutes
                    val seconds =  duration % 60
                    val secondsFormat = if (seconds < 10) StringCipher.decode("") + seconds else "$seconds"
                    val durationStr = "$minutesFormat:$secondsFormat"
                    // A new random UUID is used as voiceId; the file path goes in as the local
                    // voice path and the final true marks the voice local, so refreshVoiceViews
                    // shows the Default drawable.
                    val bean =
                        DesktopAudioBean(UUID.randomUUID().toString(),media.getFileName(),"","","",durationStr,media.getPath(),"",true)
                    selectVoice(bean)
                }

                override fun onCancel() {
                }
            })
    }

    /**
     * 语音加载完成后的初始化
     */
    private fun onVoiceLoaded(bean: DesktopAudioBean) {
        // Ends the loading that setSettingData began; the texts are then filled from the voice.
        findViewById<View>(R.id.loadingView).visibility = View.GONE
        bindVoiceInfo(bean)
        fillEditTexts()
    }

    /**
     * The second step after downloadVoice; default and hotAudio decide what happens to the voice
     * once its icon is stored.
     */
    private fun downloadIcon(
        bean: DesktopAudioBean,
        default: Boolean = false,
        hotAudio: Boolean = false
    ) {
        val iconUrl = bean.iconUrl ?: ""
        // getAltPath keeps the icon separate from the audio file of the same voiceId.
        val localPath = ExternalPathBuilder.getAltPath(context, bean.voiceId ?: "")
        DownloadHelper.download(iconUrl, localPath, object : DownloadCallback<String> {
            override fun onProgress(progress: Int, total: Int) {
            }

            override fun onSuccess(filePath: String) {
                bean.localIconPath = filePath
                postDownloadProgress(bean.voiceId ?: "", 100)

                // default wins over hotAudio; when both are false, as for plain download requests
                // from the dialog, the voice is only cached and not selected.
                if (default) {
                    onVoiceLoaded(bean)
                } else if (hotAudio) {
                    chooseVoice(bean)
                }
            }

            // When the first voice is being loaded, failure leaves loadingView visible.
            override fun onFailure() {
                postDownloadProgress(bean.voiceId ?: "", 0, true)
                if (hotAudio) {
                    desktopHotAudioDialog.enableClicks()
                }
            }
        })
    }

    /**
     * Each progress update is broadcast on the default EventBus and tagged with the voice id so
     * subscribers can match it.
     */
    private fun postDownloadProgress(voiceId: String, progress: Int, hasError: Boolean = false) {
        EventBus.getDefault().post(VoiceState(voiceId, progress, hasError))
    }

    private fun postVoiceStatus(voiceId: String, status: Int) {
        EventBus.getDefault().post(AudioStateEvent(voiceId, status))
    }

    private fun chooseVoice(bean: DesktopAudioBean) {
        desktopHotAudioDialog.dismiss()
        selectVoice(bean)
    }

    /**
     * The state 4 matches ExoPlayer's ended state, so the earlier preview is shown as stopped.
     */
    private fun postPendingStatus() {
        if (pendingVoiceId.isNotEmpty()) {
            // 更新上一个试听音频的状态
            postVoiceStatus(pendingVoiceId, 4)
        }
    }

    /**
     * Uses setText, so the text listeners run, but their equality check blocks repeated
     * notifications.
     */
    private fun fillEditTexts() {
        val bean = selectedVoice ?: return
        findViewById<CustomEditText>(R.id.etComponentInput).setText(bean.voiceName ?: "")
        findViewById<CustomEditText>(R.id.etMessageInput).setText(bean.voiceDesc ?: "")
    }

    private fun notifyUpdate() {
        updateListener?.onUpdate()
    }

    private fun notifySettingChanged(data: String) {
        updateListener?.onSettingChanged(data)
    }



    /**
     * The list is replaced rather than merged.
     */
    override fun onVoicesLoaded(data: ArrayList<DesktopAudioBean>) {
        voiceList.clear()
        voiceList.addAll(data)
        // A first voice is picked automatically only when the setting's voice has an empty id and
        // the list has items.
        if (setting?.voice?.voiceId?.isEmpty() == true && data.isNotEmpty()) {
            // 设置顶部第一个音频为默认选项
            val bean = data.first()

            // With both files already on disk the voice is bound at once; otherwise it is
            // downloaded with applyDefaults, which leads to onVoiceLoaded after the icon arrives.
            if (bean.localVoicePath.isNotEmpty() && bean.localIconPath.isNotEmpty()) {
                onVoiceLoaded(bean)
            } else {
                // 下载音频文件保存到本地
                downloadVoice(bean, true)
            }
        } else {
            // Existing data needs no default voice, so loading ends here.
            findViewById<View>(R.id.loadingView).visibility = View.GONE
        }
    }

    /**
     * The error code is not used; the list stays as it was and only the loading view is hidden.
     */
    override fun onLoadFailed(errorCode: Int) {
        findViewById<View>(R.id.loadingView).visibility = View.GONE
    }

}
