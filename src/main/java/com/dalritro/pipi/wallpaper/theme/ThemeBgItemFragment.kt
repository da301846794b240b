package com.dalritro.pipi.wallpaper.theme

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import unnamed.Callback2
import unnamed.ImageLoader2

/**
 * 主题详情的壁纸选择：第 0 页是动态壁纸，第 1 页是静态壁纸；选中一张交给 callback 预览。
 */
class ThemeBgItemFragment : BaseFragment() {

    private var position = 0
    private var themeBean: ThemeBean? = null
    private var callback: Callback2<ThemeWallpaperBean>? = null

    private val adapter = WallpaperAdapter()

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setThemeBean(bean: ThemeBean) {
        themeBean = bean
    }

    fun setCallback(callback: Callback2<ThemeWallpaperBean>) {
        this.callback = callback
    }

    /** Clears the selection (a wallpaper was picked on the other page). */
    fun reset() {
        adapter.selectedPosition = -1
        adapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int = R.layout.fragment_theme_bg_item

    override fun initView() {
        super.initView()
        val list = view?.findViewById<RecyclerView>(R.id.rcvThemeBg) ?: return
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = adapter
        adapter.setList(themeBean?.wps?.filter { if (position == 0) it.wpType == 0 else it.wpType != 0 })
        adapter.setOnItemClickListener { _, _, index ->
            adapter.selectedPosition = index
            adapter.notifyDataSetChanged()
            callback?.call(adapter.data[index])
        }
    }

    class WallpaperAdapter :
        BaseQuickAdapter<ThemeWallpaperBean, BaseViewHolder>(R.layout.item_theme_bg_wallpaper) {
        var selectedPosition = -1

        override fun convert(holder: BaseViewHolder, item: ThemeWallpaperBean) {
            ImageLoader2.with(context).load(item.coverUrl ?: item.wpUrl)
                .into(holder.itemView.findViewById<ImageView>(R.id.imgThemeBg))
            holder.itemView.findViewById<View>(R.id.viewThemeBgSelected).visibility =
                if (holder.layoutPosition == selectedPosition) View.VISIBLE else View.GONE
        }
    }
}
