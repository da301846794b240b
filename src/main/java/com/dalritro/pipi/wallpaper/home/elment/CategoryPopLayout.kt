/*
 * Inline category picker view: it inflates a grid of category cells, highlights the chosen index,
 * passes a tapped index to onSelectListener and hides itself. Setup is deferred by post, so
 * setTabs and selectPosition called right after construction only fill tabs and position, which
 * setupList then reads. Until then adapter is null and its calls are skipped.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class CategoryPopLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    var onSelectListener: CategorySelectListener? = null
    /**
     * Handed to Adapter by reference, so setTabs changes what the adapter shows on its next bind.
     */
    private val tabs = ArrayList<CategoryBean>()
    private var adapter: Adapter? = null
    var position = 0
    init {
        post {
            initViews()
        }
    }

    private fun initViews() {
        inflateLayout()
        setupList()
        setupClickListener()
    }

    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(
            R.layout.layout_home_category_pop_list,
            this
        )
    }

    private fun setupList() {
        val listPop = findViewById<RecyclerView>(R.id.listHomeCategoryPop)
        listPop.layoutManager = GridLayoutManager(context, 4)
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        listPop.adapter = adapter
        adapter?.addChildClickViewIds(com.aldara.aestheticism.R.id.tvHomeCategoryListItem)
        // The lambda's position is the tapped cell's adapter position, not the field. The listener
        // receives it before the view is hidden.
        adapter?.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            onSelectListener?.onSelect(position)
            visibility = GONE
        }
        findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            visibility = GONE
        }
    }

    private fun setupClickListener() {
        // Tapping the background outside the cells also hides the view.
        setOnClickListener {
            visibility = GONE
        }
    }

    fun setTabs(list: ArrayList<CategoryBean>) {
        this.tabs.clear()
        this.tabs.addAll(list)
    }

    fun selectPosition(position: Int) : CategoryPopLayout {
        this.position = position
        // A full refresh makes both the previously highlighted cell and the new one rebind.
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    fun setSelectListener(listener: CategorySelectListener) : CategoryPopLayout{
        this.onSelectListener = listener
        return this
    }
}
