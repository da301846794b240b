/*
 * Shows a horizontal list of avatar choices and writes the user's pick into the bound
 * EditConfig.CustomAvatar. bindData must run first: it stores the config, loads the choices and
 * highlights the one matching the config's current bean. A click then branches on item type to set
 * a picture, a resource or the disabled state on that stored config's bean. After that the adapter
 * moves its highlight and the listener gets the same config. AvatarAdapter keeps the single
 * highlighted position and rebinds only the rows it leaves and enters.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*

import unnamed.ImageLoader2
import unnamed.WidgetUtils

// Item types: -1 hides the avatar, 0 picks a picture, 1 uses a built-in avatar resource
class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    interface OnAvatarSelectedListener {
        fun onAvatarSelected(avatar: EditConfig.CustomAvatar)
    }

    /**
     * Called after each applied choice; it always receives the config passed to bindData, not the
     * clicked bean.
     */
    var listener: OnAvatarSelectedListener? = null
    private val adapter = AvatarAdapter()
    /**
     * Set by bindData; while it is null, clicks still move the highlight but change nothing and
     * notify no one.
     */
    private var selectedAvatar: EditConfig.CustomAvatar? = null

    /**
     * Passed as width and height to the image picker; stays 1x1 until updateSize is called.
     */
    private var size: Size = Size(1, 1)

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        rvAvatar.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvAvatar.adapter = adapter
        adapter.setOnItemClickListener { _, view, position ->
            val avatar = adapter.data[position]
            onAvatarClicked(view, position, avatar)
        }
    }

    private fun notifyListener() {
        selectedAvatar?.let {
            listener?.onAvatarSelected(it)
        }
    }

    private fun onAvatarClicked(view: View, position: Int, avatar: CustomAvatarBean) {
        // Unknown item types fall through and do nothing, leaving the highlight where it was.
        when (avatar.itemType) {
            0 -> {
                WidgetUtils.pickImages(
                    context,
                    1,
                    size.width.toFloat(),
                    size.height.toFloat(),
                    object : WidgetUtils.PathsCallback {
                        override fun onPathsSelected(paths: List<String>) {
                            // An empty result, such as a cancelled pick, leaves the config and the
                            // highlight unchanged.
                            if (paths.isNotEmpty()) {
                                selectedAvatar?.customAvatarBean?.picture(paths[0])
                                adapter.setSelectedPosition(position)
                                notifyListener()
                            }
                        }

                    })
            }

            1 -> {
                selectedAvatar?.customAvatarBean?.otherResource(avatar.resName)
                adapter.setSelectedPosition(position)
                notifyListener()
            }

            -1 -> {
                selectedAvatar?.customAvatarBean?.disable()
                adapter.setSelectedPosition(position)
                notifyListener()
            }
        }
    }

    /**
     * Disabled and picture entries match on type alone, so any two type 0 beans count as equal
     * even with different pictures. Resource entries must also share resName: type 1 "a" against
     * type 1 "b" gives false.
     */
    private fun isSameAvatar(bean1: CustomAvatarBean, bean2: CustomAvatarBean): Boolean {
        if (bean1.itemType == -1 && bean2.itemType == -1) {
            return true
        }

        if (bean1.itemType == 0 && bean2.itemType == 0) {
            return true
        }

        if (bean1.itemType == 1 && bean2.itemType == 1) {
            return bean1.resName == bean2.resName
        }
        return false
    }

    fun updateSize(size: Size) {
        this.size = size
    }

    fun bindData(
        avatar: EditConfig.CustomAvatar,
        avatars: ArrayList<CustomAvatarBean>,
    ) {
        this.selectedAvatar = avatar
        this.adapter.setNewData(avatars)
        // 这个时候就要调用 adapter.setSelectedPosition(index) 了
        var index = this.adapter.data.indexOfFirst {
            isSameAvatar(it, avatar.customAvatarBean)
        }
        // With no match, index is -1 and the first row is highlighted instead.
        this.adapter.setSelectedPosition(if (index >= 0) index else 0)
        this.tvTitle.text = avatar.title
    }

    /**
     * Each item type gets its own row layout; convert only fills in type 1 rows, and the other two
     * show their layouts as inflated.
     */
    class AvatarAdapter : BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>() {
        /**
         * -1 means no row is highlighted yet.
         */
        private var selectedPosition = -1

        init {
            addItemType(
                -1,
                R.layout.item_widget_config_for_desktop_audio_avatar_disable
            )
            addItemType(
                0,
                R.layout.item_widget_config_for_desktop_audio_avatar_picture
            )
            addItemType(
                1,
                R.layout.item_widget_config_for_desktop_audio_avatar
            )
        }

        override fun convert(holder: BaseViewHolder, item: CustomAvatarBean) {
            when (item.itemType) {
                1 -> {
                    val ivAvatar = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    // A file path takes priority over the resource. With neither, the image is
                    // cleared so a reused row does not keep an earlier picture.
                    if (item.filePath.isNotEmpty()) {
                        ImageLoader2.with(context).load(item.filePath).into(ivAvatar)
                    } else {
                        if (item.resName.length > 0) {
                            ImageLoader2.with(context).loadResource(item.resId).into(ivAvatar)
                        } else {
                            ivAvatar.setImageDrawable(null);
                        }
                    }

                    // Comparing with layoutPosition lets the rebind triggered by
                    // setSelectedPosition show or hide the check marks.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility =
                            VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = GONE
                    }
                }
            }
        }

        /**
         * Rebinds the previous row and the new row so only one shows the mark. For example, moving
         * from 2 to 5 notifies rows 2 and 5; negative positions are skipped.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            if (selectedPosition >= 0) {
                notifyItemChanged(selectedPosition)
            }
        }
    }
}
