/*
 * Renders the vertical photo-album widget by inflating an offscreen layout and styling it from the
 * parsed album config. It then captures that layout as a rounded bitmap and pushes the bitmap into
 * RemoteViews, along with the clock color and a click intent.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import com.aldara.aestheticism.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureAlbumConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.PictureVerticalAlbumViewLogic

class VerticalPhotoAlbumWidget(widgetId: Int, vm: ConfigItemEntity) :
    WidgetAdapter(widgetId, vm, false) {

    private val logic = PictureVerticalAlbumViewLogic()

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        um: WidgetUpdateParams, vm: ConfigItemEntity
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_widget_vertical_photo_album_44_1, null)
        // When parseConfig returns null, a default built from the entity code is used instead.
        val config: PictureAlbumConfig = vm.parseConfig(PictureAlbumConfig::class.java)
            ?: PictureAlbumConfig.createDefault(vm.code)

        logic.updateTitle(view, config)
        // Passes both the adapter's own config property and the parsed album config.
        logic.updateBorder(view, this.config, config)
        // Each photo slot is updated by its index, so the number of updates equals the size of
        // config.photos.photos.
        config.photos.photos.forEachIndexed { index, _ ->
            logic.updatePhotos(view, config, index)
        }
        logic.updateTextColor(view, vm, config.textColor)
        logic.updateBackgroundColor(view, vm, config.backgroundColor)
        logic.updateBackgroundAlpha(view, config.alpha)

        val views = createRemoteViews(context, R.layout.layout_widget_vertical_photo_album_44_1)
        views.setImageViewBitmap(
            R.id.bg,
            WidgetUtils.captureRoundedView(view, vm)
        )
        // The clock keeps its layout color when the text color is disabled.
        if (!config.textColor.disable) {
            views.setTextColor(R.id.textClock1, config.textColor.color)
        }
        views.setOnClickPendingIntent(R.id.rootView, createPendingIntent(context, widgetId))
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, views)
    }
}
