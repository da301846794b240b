/*
 * Shows a rotating photo widget. Each refresh inflates an off-screen layout chosen by
 * config.category and fills it with the next photo from the parsed PictureConfig, or with a
 * placeholder picked by config.code. It then draws a border, renders the view as a rounded bitmap
 * and pushes it through AppWidgetManager. A RepeatingTimer calls refreshWidget on each tick, and
 * onUpdate restarts the rotation.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureConfig

//轮播照片
class PictureCarouselWidget(widgetId: Int, configItem: ConfigItemEntity) : WidgetAdapter(widgetId, configItem, false) {
    /**
     * Its interval is reset from the config on every refresh, so a changed polling interval
     * applies from the next refresh on.
     */
    private var poller: RepeatingTimer
    /**
     * Null until the first onUpdate; refreshWidget returns early while it is null, so ticks before
     * then do nothing.
     */
    private var context: Context? = null
    /**
     * Starts at -1 because refreshWidget adds one before use, so the first photo shown is index 0.
     */
    private var currentPhotoIndex = -1


    init {
        poller = RepeatingTimer(object : RepeatingTimer.TickListener {
            override fun onTick() {
                refreshWidget()
            }
        })
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        updateParams: WidgetUpdateParams,
        configItem: ConfigItemEntity
    ) {
        // The timer is stopped before the index is reset and started only after the first refresh,
        // so this update itself shows the first photo.
        poller.stop()
        this.context = context
        currentPhotoIndex = -1
        refreshWidget()
        poller.start()
    }

    private fun refreshWidget() {
        val context = context ?: return
        val inflater = LayoutInflater.from(context)
        //创建
        val contentView: View


        //解析配置
        val category = config.category
        val layoutId: Int
        // A category matching neither comparison falls back to the 22_1 layout.
        layoutId = if (category == StringCipher.encode("")) {
            R.layout.view_widget_picture_carousel_42_1

        } else if (category == StringCipher.encode("")) {
            R.layout.view_widget_picture_carousel_44_1

        } else {
            R.layout.view_widget_picture_carousel_22_1
        }
        // Inflated without a parent, because the view is only drawn into a bitmap below.
        contentView = inflater.inflate(layoutId, null)
        var pictureConfig = config.parseConfig(PictureConfig::class.java)
        // When parseConfig returns null, the defaults that PictureConfig.create gives for this
        // widget code are used.
        if (pictureConfig == null) {
            pictureConfig = PictureConfig.create(config.code)
        }
        poller.setInterval(pictureConfig.pollingInterval.interval)
        val photos = pictureConfig.photos.photos
        var photoList: List<MultiPhotoBean> = emptyList()
        // Only the first photo group is used; any later groups are ignored.
        if (!photos.isEmpty()) {
            val bean = photos.get(0)
            photoList = bean.photos
        }
        // With no photos, a built-in image chosen by widget code is shown, the else branch covers
        // any other code, and currentPhotoIndex is left unchanged.
        if (photoList.isEmpty()) {
            val ivPic = contentView.findViewById<ImageView>(dev.utils.R.id.image)
            ivPic?.let {
                it.setImageResource(
                    when (config.code) {
                        WidgetType.Picture_Carousel_Normal_42.code -> R.mipmap.udoqmk
                        WidgetType.Picture_Carousel_Normal_44.code -> R.mipmap.udoq79
                        WidgetType.Picture_Loving_Couple_22.code -> R.mipmap.udsuaa
                        WidgetType.Picture_Loving_Couple_44.code -> R.mipmap.udsuaa
                        WidgetType.Picture_Polaroid_44.code -> R.mipmap.udpm_e
                        WidgetType.Picture_Film_44.code -> R.mipmap.udsu2e
                        WidgetType.Picture_Simple_Tv_44.code -> R.mipmap.udpm79
                        WidgetType.Picture_National_Day_44.code -> R.mipmap.udpmrc
                        WidgetType.Picture_MidAutumn_Day_44.code -> R.mipmap.udpmld
                        WidgetType.Picture_Christmas_Cartoon_Old_Man_22.code -> R.mipmap.udsuy2
                        WidgetType.Picture_Christmas_Cartoon_Old_Man_44.code -> R.mipmap.udsuy2
                        WidgetType.Picture_Christmas_Tassel_22.code -> R.mipmap.udsuuu
                        WidgetType.Picture_Christmas_Tassel_44.code -> R.mipmap.udsuuu
                        WidgetType.Picture_Christmas_Cute_22.code -> R.mipmap.udsutz
                        WidgetType.Picture_Christmas_Cute_44.code -> R.mipmap.udsutz
                        WidgetType.Picture_Christmas_Boy_22.code -> R.mipmap.udsu79
                        WidgetType.Picture_Christmas_Boy_44.code -> R.mipmap.udsu79
                        WidgetType.Picture_Christmas_Photos_Frame_22.code -> R.mipmap.udsu1e
                        WidgetType.Picture_Christmas_Photos_Frame_44.code -> R.mipmap.udsu1e
                        else -> R.mipmap.udoqjq
                    }
                )
            }


        } else {
            try {
                // Advances and wraps. With 3 photos, index 2 becomes 3 and wraps to 0; if the list
                // shrank to 3 while the index was 4, it also restarts at 0.
                currentPhotoIndex = (currentPhotoIndex + 1)?.let {
                    if (it >= photoList.size) 0 else it
                } ?: 0
                val ivPic = contentView.findViewById<ImageView>(dev.utils.R.id.image)
                WidgetUtils.setImageFromPath(photoList.get(currentPhotoIndex).fileUrl, ivPic)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        //边框
        val border = contentView.findViewById<ImageView>(R.id.ivBorder)
        BorderRenderer.render(border, config, pictureConfig.border.borderBean.borderName)
        val rootCategory = config.category
        val rootLayoutId: Int

        // Uses the same category test as the content layout, so the content and root layout sizes
        // pair up.
        if (rootCategory == StringCipher.encode("")) {
            rootLayoutId = R.layout.layout_widget_custom_remote_temple_42

        } else if (rootCategory == StringCipher.encode("")) {
            rootLayoutId = R.layout.layout_widget_custom_remote_temple_44

        } else {
            rootLayoutId = R.layout.layout_widget_custom_remote_temple_22
        }
        val rootView = createRemoteViews(context, rootLayoutId)

        //根据尺寸获取大小
        val widgetSizeForWidget = WidgetUtils.getWidgetSizeForWidget(context, config)
        // Index 0 is the width and 1 the height; the content view is rendered to exactly this
        // size.
        val dstWidget = widgetSizeForWidget[0]
        val dstHeight = widgetSizeForWidget[1]
        rootView.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.createRoundedBitmapFromView(contentView, dstWidget, dstHeight)
        )
        rootView.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        val widgetManager = AppWidgetManager.getInstance(context)
        widgetManager.updateAppWidget(widgetId, rootView)
    }


}
