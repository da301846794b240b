/*
 * Shows a horizontal list of picture borders, a default entry followed by one per
 * PictureBorderEnum value, and tracks which one is selected. A click moves the adapter's
 * highlight, writes the clicked bean into the EditConfig.PictureBorder passed to
 * setSelectedBorder, then notifies listener. Until setSelectedBorder is called, selectedBorder is
 * null, so a click only moves the highlight and notifies the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringCipher

/**
 * 垫图边框选择器
 */
class PictureBorderSelectView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet) {

    var listener: OnBorderSelectListener? = null

    private val adapter = PictureBorderAdapter()

    /**
     * Caller-owned object that clicks edit in place; null until setSelectedBorder is called.
     */
    private var selectedBorder: EditConfig.PictureBorder? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_picture_border, this)

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@PictureBorderSelectView.adapter
        }
        val data = PictureBorderEnum.values().map {
            PictureBorderBean(it.borderName, it.recordName, it.previewResId)
        }
        // The default bean sits at position 0, so enum entries start at position 1 in the enum's
        // declaration order.
        adapter.setList(
            arrayListOf<PictureBorderBean>().apply {
                add(PictureBorderBean.createDefault())
                addAll(data)
            }
        )
        adapter.setOnItemClickListener { baseQuickAdapter, view, position ->
            adapter.setSelectedPosition(position)

            selectedBorder?.let {
                it.borderBean = adapter.data[position]
            }
            listener?.onBorderSelected()
        }
    }

    /**
     * 设置默认选中的边框
     */
    fun setSelectedBorder(originBorder: EditConfig.PictureBorder) {
        this.selectedBorder = originBorder
        // Matches by borderName only; when no entry matches, the previous highlight stays.
        val index = adapter.data.indexOfFirst {
            it.borderName == originBorder.borderBean
                .borderName
        }
        if (index >= 0) {
            adapter.setSelectedPosition(index)
        }
    }

    interface OnBorderSelectListener {
        fun onBorderSelected()
    }

    inner class PictureBorderAdapter :
        BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(R.layout.item_widget_config_for_picture_border) {

        /**
         * Starts at 0, the default entry, before any click or setSelectedBorder call.
         */
        private var selectedPosition = 0

        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            holder.getView<ImageView>(R.id.ivCover).setImageResource(item.resId)

            val vSelected = holder.getView<View>(R.id.vSelected)
            val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
            // The highlight shows only on the row at selectedPosition, and never on a bean whose
            // borderName equals the StringCipher.encode value.
            if (item.borderName != StringCipher.encode("")&&selectedPosition == holder.bindingAdapterPosition) {
                vSelected.visibility = VISIBLE
                ivSelected.visibility = VISIBLE
            } else {
                vSelected.visibility = GONE
                ivSelected.visibility = GONE
            }
        }

        /**
         * Rebinds both the old and the new row so convert hides the old highlight and shows the
         * new one; choosing the same row again just rebinds it twice.
         */
        fun setSelectedPosition(position: Int) {
            val previous = selectedPosition
            selectedPosition = position
            notifyItemChanged(previous)
            notifyItemChanged(position)
        }
    }

}
