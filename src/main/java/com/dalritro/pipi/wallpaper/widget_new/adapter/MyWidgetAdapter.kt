/*
 * Lists saved widgets, choosing a row layout per item and using that layout id itself as the view
 * type, so onCreateDefViewHolder can inflate it directly. A row whose code matches the watch-more
 * code gets the more layout and is left unbound. Other rows show the name, fill a
 * WidgetScaleLayout with a fresh edit preview from DetailViewFactory, and hide or show the delete
 * and install controls according to editMode.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.ConfigItemEntity
import unnamed.DetailViewFactory
import unnamed.StringCipher

/**
 * 我的小组件列表适配器
 */
class MyWidgetAdapter(private val category: String) : BaseQuickAdapter<ConfigItemEntity, BaseViewHolder>(0) {

    private var editMode = false



    // 视图类型即布局id
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is the layout resource id returned by getDefItemViewType, which is why the
        // superclass is given 0 as its layout.
        return createBaseViewHolder(parent, viewType)
    }

    /**
     * Only stores the flag; rows change on their next bind, so callers must refresh the list
     * themselves.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    override fun getDefItemViewType(position: Int): Int {
        val item = data[position]
        return if (item.code == StringCipher.encode("")) {
            R.layout.widget2_item_my_watch_more_adapter
        } else if (category == StringCipher.encode("")) {
            R.layout.widget2_item_my_middle_adapter
        } else if (category == StringCipher.encode("")) {
            R.layout.widget2_item_my_max_adapter
        } else {
            R.layout.widget2_item_my_min_adapter
        }
    }

    override fun convert(holder: BaseViewHolder, item: ConfigItemEntity) {
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) {
            // 查看更多条目不用设置信息
            return
        }

        holder.itemView.findViewById<TextView>(com.aldara.aestheticism.R.id.tvName).text = item.name

        val scaleLayout = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        scaleLayout.setCategory(item.category)
        scaleLayout.setForceInterceptTouchEvent(true)
        
        // 创建编辑状态的UI提供者
        val uiProvider = DetailViewFactory.createEditProvider(item)
        // Rows are recycled, so the previous preview is removed before a new one is added; without
        // this, views would stack up in the container.
        scaleLayout.removeAllViews()

        if (uiProvider != null) {
            uiProvider.initView(holder.itemView.context, scaleLayout)
            uiProvider.setupContext(holder.itemView.context)
            scaleLayout.addView(uiProvider.getContentView())
        } else {
            // Without a provider an empty View is added in place of a preview.
            scaleLayout.addView(View(context))
        }

        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        // 设置是否显示编辑状态
        if (editMode) {
            // 编辑模式，不显示操作按钮
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            // 非编辑模式，显示操作按钮
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }

    fun isEditMode(): Boolean = editMode
}
