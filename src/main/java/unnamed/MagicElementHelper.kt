package unnamed

import android.opengl.GLSurfaceView
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.element.ElementAdapter
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

/**
 * The element picker of the magic "make" page: lists the elements in the include's RecyclerView; choosing one makes
 * it the element the preview draws (WallpaperSettings) and restarts the GL view so the renderer loads it.
 */
class MagicElementHelper(
    private val includeView: View,
    private val elements: ArrayList<ElementBean>,
    private val glView: GLSurfaceView
) {
    private val adapter = ElementAdapter()

    fun start() {
        val list = includeView.findViewById<RecyclerView>(R.id.recyclerViewElements) ?: return
        list.layoutManager = LinearLayoutManager(includeView.context, RecyclerView.HORIZONTAL, false)
        list.adapter = adapter
        adapter.setList(elements)
        adapter.setOnItemClickListener { _, _, position ->
            if (position == adapter.getSelectedPosition()) return@setOnItemClickListener
            adapter.setSelectedPosition(position)
            WallpaperSettings.setPreviewName(elements[position].materialNo ?: return@setOnItemClickListener)
            glView.onPause()
            glView.onResume()
        }
    }
}
