/*
 * Acts as a tappable area that opens an image picker through WidgetUtils.pickImages and reports
 * the first chosen path to listener. The whole view is the click target, and at each click the
 * current aspectRatio is passed to the picker as width and height floats.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import unnamed.WidgetUtils

/**
 * 图片选择控件
 */
class PhotoSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Receives the path of the first selected image; while it is null, a selection is dropped.
     */
    var listener: OnPhotoSelectListener? = null

    /**
     * Read at click time, so a change made after construction applies to the next pick; starts at
     * 1:1.
     */
    var aspectRatio: Size = Size(1, 1)

    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_quick_start_photo_select,
            this
        )
        setOnClickListener { launchPicker(context, this, it) }
    }

    /**
     * 设置宽高比，或忽略
     */
    fun setAspectRatioOrIgnore(size: Size?) {
        // A null size keeps the ratio already set instead of resetting it to 1:1.
        if (size == null) return
        aspectRatio = size
    }

    companion object {

        private fun launchPicker(
            context: Context, selectView: PhotoSelectView,
            clickedView: View?
        ) {
            WidgetUtils.pickImages(
                context,
                1,
                selectView.aspectRatio.width.toFloat(),
                selectView.aspectRatio.height.toFloat(),
                object : WidgetUtils.PathsCallback {
                    override fun onPathsSelected(paths: List<String>) {
                        // An empty list sends nothing to the listener, and any paths after the
                        // first are ignored.
                        if (paths.isNotEmpty()) {
                            selectView.listener?.onPhotoSelected(paths[0])
                        }
                    }
                })
        }
    }

    interface OnPhotoSelectListener {
        fun onPhotoSelected(path: String)
    }
}
