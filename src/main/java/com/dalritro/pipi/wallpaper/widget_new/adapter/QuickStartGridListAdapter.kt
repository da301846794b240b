/*
 * Binds quick-start app entries into a grid of square cells sized for the current widget. The
 * constructor derives widgetSize from the widget through QuickStartWidgetHelper. Each bind
 * recomputes the cell side from hostContext, widget and widgetSize, applies the padding, loads the
 * icon, and sets the corner radius and selection on the CornerLayout. Setters only store values
 * and never notify, so changes appear after the caller refreshes the list.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.ConfigItemEntity
import unnamed.WidgetUtils

/**
 * 快速启动列表适配器
 */
class QuickStartGridListAdapter : BaseQuickAdapter<QuickStartAppBean, BaseViewHolder> {

    /**
     * setWidget does not recompute widgetSize; call setWidgetSize as well when the type index
     * changes.
     */
    private var widget: ConfigItemEntity

    // 小部件尺寸
    private var widgetSize: Int

    // 选中的位置
    private var selectedPosition: Int = 0

    // 是否处于选择模式
    private var isSelectionMode: Boolean = false

    private var hostContext: Context

    // 圆角单位，实际圆角为其5倍
    private var radiusUnit: Int = 0

    // 根部局的间距
    private var padding: Int = 20

    constructor(context: Context, widget: ConfigItemEntity) : super(R.layout.item_widget_quick_start_grid_list) {
        this.widget = widget
        this.hostContext = context
        this.widgetSize = QuickStartWidgetHelper.getWidgetTypeIndex(widget)
    }


    override fun convert(holder: BaseViewHolder, item: QuickStartAppBean) {
        // Computed on every bind from the same inputs, so all cells share one side length, used
        // for both width and height.
        val size = QuickStartWidgetHelper.calculateWidgetSize(hostContext, widget, widgetSize)

        val layoutParams = holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams

        val params = layoutParams as RelativeLayout.LayoutParams
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding, padding, padding)
        params.height = size
        params.width = size
        holder.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = params

        val imgIcon = holder.itemView.findViewById<ImageView>(R.id.imgIcon)
        loadIcon(imgIcon, item)

        // Only in selection mode is the cell at selectedPosition highlighted; outside it every
        // cell is cleared, whatever selectedPosition holds.
        if (isSelectionMode) {
            // 选中状态
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected = holder.layoutPosition == selectedPosition
        } else {
            holder.itemView.findViewById<CornerLayout>(R.id.cornerView).isSelected = false
        }
        // For example, radiusUnit 2 gives a radius of 10, and the default 0 gives a radius of 0.
        holder.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(radiusUnit * 5)
    }

    // 更新小部件数据
    fun setWidget(widget: ConfigItemEntity) {
        this.widget = widget
    }

    /**
     * 加载图标，可能是指定的路径、内置在应用中的Bitmap、Res，也可以是应用的ICON
     */
    private fun loadIcon(imgIcon: ImageView, item: QuickStartAppBean) {
        // Sources are tried in order: file path, bitmap, resource id, then the installed app icon;
        // the first one present wins.
        if (!TextUtils.isEmpty(item.fileUrl)) {
            WidgetUtils.setImageFromPath(item.fileUrl, imgIcon)
        } else if (item.bitmap != null) {
            imgIcon.setImageBitmap(item.bitmap)
        } else if (item.resId != 0) {
            imgIcon.setImageResource(item.resId)
        } else {
            val bitmap = WidgetUtils.loadAppIcon(context, item)
            // 获取并设置ICON
            if (bitmap != null) {
                imgIcon.setImageBitmap(bitmap)
            }
        }
    }

    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }

    fun setSelectionMode(selectionMode: Boolean) {
        isSelectionMode = selectionMode
    }

    fun setHostContext(hostContext: Context) {
        this.hostContext = hostContext
    }
    
    fun getWidget(): ConfigItemEntity = widget
    
    fun getHostContext(): Context = hostContext
    
    fun getWidgetSize(): Int = widgetSize
    
    fun isSelectionMode(): Boolean = isSelectionMode
    
    fun getSelectedPosition(): Int = selectedPosition

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setWidgetSize(widgetSize: Int) {
        this.widgetSize = widgetSize
    }

    fun setRadiusUnit(radiusUnit: Int) {
        this.radiusUnit = radiusUnit
    }

    fun getRadiusUnit(): Int = radiusUnit

    fun getPadding(): Int = padding
}
