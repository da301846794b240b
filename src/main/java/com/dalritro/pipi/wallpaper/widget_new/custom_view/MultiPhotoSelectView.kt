/*
 * Shows a vertical list of photo groups, each as a horizontal strip whose first cell opens an
 * image picker and whose other cells are chosen photos with delete buttons. bindData gives the
 * group list from the config to the outer adapter, and each bound row builds its own
 * PhotoSelectAdapter from an add entry plus that group's photos. Adds and deletes change both the
 * strip's data and the matching group's photos list in editConfig, then call selectedListener with
 * the group position. aspectRatios sets the crop ratio for each group, and viewCache keeps views
 * found by id.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlin.math.max
import unnamed.ImageLoader2
import unnamed.StringCipher
import unnamed.WidgetUtils

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * The one outer adapter, attached to the vertical list in init.
     */
    private val adapter = MultiPhotoSelectAdapter()
    /**
     * Stays null until bindData, and removePhoto and addPhotos do nothing while it is null.
     */
    private var editConfig: EditConfig.MultiPhotoSelect? = null
    /**
     * Indexed by group position; openPicker uses 1:1 for any group past its end.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()
    var selectedListener: SelectedListener? = null
    /**
     * Keyed by view id. Entries stay until clearViewCache, so a cached view is returned even after
     * it leaves the layout.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_mutli_photo_select, this)

        findViewById<RecyclerView>(R.id.rvMultiPhotos).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@MultiPhotoSelectView.adapter
        }
    }

    private fun removePhoto(itemPosition: Int, photo: MultiPhotoBean) {
        val config = editConfig ?: return
        // Skips stale positions, such as the -1 a RecyclerView reports for a row that is no longer
        // bound.
        if (itemPosition >= 0 && itemPosition < config.photos.size) {
            // Removes by object rather than by index, because strip positions are shifted by one
            // for the add entry.
            config.photos[itemPosition]
                .photos
                .remove(photo)
        }
    }

    private fun addPhotos(
        itemPosition: Int,
        photos: List<MultiPhotoBean>
    ) {
        val config = editConfig ?: return
        if (itemPosition >= 0 && itemPosition < config.photos.size) {
            config.photos[itemPosition]
                .photos
                .addAll(photos)
        }
    }

    fun updateAspectRatios(startRatios: List<Size>) {
        // Copies the given sizes, so later changes to the caller's list do not reach this view.
        aspectRatios.clear()
        aspectRatios.addAll(startRatios)
    }

    fun bindData(setting: EditConfig.MultiPhotoSelect) {
        editConfig = setting
        // Later adds and deletes write back into the lists held by this same setting.
        adapter.setNewData(setting.photos)
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(itemIndex: Int): View? {
        // The index is used as a view id. A failed lookup is not cached, so it is tried again on
        // the next call.
        return viewCache[itemIndex] ?: findViewById<View>(itemIndex)?.also {
            viewCache[itemIndex] = it
        }
    }

    interface SelectedListener {
        fun onRemove(itemIndex: Int)
        fun onItemClick(itemIndex: Int, photoIndex: Int)
    }

    inner class MultiPhotoSelectAdapter : BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(
        R.layout.item_widget_detail_mutli_photo_select_list
    ) {
        /**
         * One title per group, picked by the row's position.
         */
        private val groupTitles = mutableListOf<String>()

        override fun setNewData(dataList: MutableList<MultiPhotoListBean>?) {
            groupTitles.clear()
            // Titles are filled only for two or three groups. For any other count the list stays
            // empty, and every row shows an empty right title.
            when {
                dataList?.size == 3 -> groupTitles.addAll(
                    arrayOf(StringCipher.decode(""), StringCipher.decode(""), StringCipher.decode(""))
                )
                dataList?.size == 2 -> groupTitles.addAll(arrayOf(StringCipher.decode(""), StringCipher.decode("")))
            }
            super.setNewData(dataList)
        }

        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(com.aldara.aestheticism.R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)
            val groupTitle = if (holder.bindingAdapterPosition < groupTitles.size) {
                groupTitles[holder.bindingAdapterPosition]
            } else {
                ""
            }

            tvTitle.text = StringCipher.decode("")
            tvRightTitle.text = groupTitle

            val tvSubTitle = holder.getView<TextView>(com.aldara.aestheticism.R.id.tvSubTitle)
            // Each bind makes a new layout manager and adapter, so strip state does not carry over
            // when a row is recycled.
            holder.getView<RecyclerView>(R.id.rvItemList).apply {
                layoutManager = LinearLayoutManager(
                    this@MultiPhotoSelectAdapter.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                val photoAdapter = PhotoSelectAdapter().also { adapter = it }

                photoAdapter.setOnItemClickListener { clickedAdapter, clickedView, position ->
                    onPhotoItemClick(
                        photoAdapter = photoAdapter,
                        holder = holder,
                        parentAdapter = this@MultiPhotoSelectAdapter,
                        tvSubTitle = tvSubTitle,
                        item = item,
                        viewHolder = this@MultiPhotoSelectView,
                        adapter = clickedAdapter,
                        view = clickedView,
                        position = position
                    )
                }
                photoAdapter.clickListener = object : PhotoSelectAdapter.OnDeleteListener {
                    override fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int) {
                        // Ignores positions outside the data, such as the -1 reported for a cell
                        // that has already been removed.
                        if (position >= 0 && position < adapter.data.size) {
                            val photo = adapter.getItem(position) as? MultiPhotoBean ?: return
                            adapter.remove(position)
                            updateCounter(tvSubTitle, item, photoAdapter)
                            // The group position is read when the click happens, not when the row
                            // is bound, so it follows rows that have moved.
                            val itemPosition = holder.bindingAdapterPosition
                            removePhoto(itemPosition, photo)
                            selectedListener?.onRemove(itemPosition)
                        }
                    }
                }

                // The first entry is the "add photo" button, followed by the chosen photos
                val photos = arrayListOf(
                    MultiPhotoBean(itemType = 1)
                )
                photos.addAll(item.photos)
                photoAdapter.setNewData(photos)
                // Counter excludes the add entry, e.g. add entry plus 3 photos shows 3/maxNum.
                updateCounter(tvSubTitle, item, photoAdapter)
            }
        }

        private fun onPhotoItemClick(
            photoAdapter: PhotoSelectAdapter,
            holder: BaseViewHolder,
            parentAdapter: MultiPhotoSelectAdapter,
            tvSubTitle: TextView,
            item: MultiPhotoListBean,
            viewHolder: MultiPhotoSelectView,
            adapter: BaseQuickAdapter<*, *>,
            view: android.view.View,
            position: Int
        ) {
            val selectedPhoto = photoAdapter.getItem(position) as? MultiPhotoBean ?: return
            val itemPosition = holder.bindingAdapterPosition
            if (selectedPhoto.itemType == 1) {
                parentAdapter.openPicker(tvSubTitle, itemPosition, item, photoAdapter)
            } else {
                // Subtracting one turns the strip position into an index in the group's photos,
                // because cell 0 is the add entry. For example, tapping cell 3 reports photo 2.
                viewHolder.selectedListener?.onItemClick(itemPosition, position - 1)
            }
        }

        // Shows "selected/max", not counting the "add photo" entry
        private fun updateCounter(
            textView: TextView,
            item: MultiPhotoListBean,
            adapter: PhotoSelectAdapter
        ) {
            // max keeps the count at 0 when the strip data is empty.
            val count = max(adapter.data.size - 1, 0)
            textView.text = "$count/${item.maxNum}"
        }

        private fun openPicker(
            counter: TextView,
            position: Int,
            item: MultiPhotoListBean,
            adapter: PhotoSelectAdapter
        ) {
            // Free slots: with maxNum 9 and a strip of 4 cells (add entry plus 3 photos), 6 more
            // images can be picked.
            val count = item.maxNum - (adapter.data.size - 1)
            if (count <= 0) return
            if (adapter.data.size >= item.maxNum + 1) return

            // The crop ratio comes from aspectRatios for this group, e.g. Size(16, 9) gives 16f to
            // 9f.
            val widthRatio = if (aspectRatios.size > position) {
                aspectRatios[position].let { it.width.toFloat() to it.height.toFloat() }
            } else {
                1f to 1f
            }

            WidgetUtils.pickImages(
                context,
                count,
                widthRatio.first,
                widthRatio.second,
                object : WidgetUtils.PathsCallback {
                    override fun onPathsSelected(paths: List<String>) {
                        val photos = paths.mapTo(ArrayList<MultiPhotoBean>(paths.size)) { path ->
                            MultiPhotoBean(fileUrl = path)
                        }
                        // New photos go at the end of the strip, after the photos already chosen.
                        adapter.addData(photos)
                        updateCounter(counter, item, adapter)

                        // Appends to the group's list in the config in the same order as the
                        // strip, so the two stay aligned.
                        addPhotos(position, photos)
                        selectedListener?.onRemove(position)
                    }
                }
            )
        }
    }

    /**
     * Item type 0 is a chosen photo and item type 1 is the add entry that opens the picker.
     */
    class PhotoSelectAdapter : BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {
        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        var clickListener: OnDeleteListener? = null

        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            // The add entry needs nothing bound beyond its layout.
            if (item.itemType == 0) {
                ImageLoader2.with(context).load(item.fileUrl)
                    .into(holder.getView<ImageView>(R.id.ivPhoto))
                // Set again on every bind, replacing the old listener. The position is read at
                // click time.
                holder.getView<ImageView>(R.id.ivDelete).setOnClickListener {
                    onDeleteClick(holder)
                }
            }
        }

        private fun onDeleteClick(holder: BaseViewHolder) {
            // Passes this adapter so the listener can remove the cell from it directly.
            clickListener?.onDelete(this, holder.bindingAdapterPosition)
        }

        interface OnDeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }
    }
}
