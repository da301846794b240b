/*
 * XPopup attach-style popup showing the same category grid, five cells per row. It is built in
 * onCreate from the tabs and position set beforehand through the setters. Tapping a cell passes
 * its index to onSelectListener and dismisses the popup, while the close icon only dismisses.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.core.AttachPopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import unnamed.CategorySelectListener

class HomeCategoryPop(mContext: Context) : AttachPopupView(mContext) {

    var mContext = mContext
    var onSelectListener: CategorySelectListener? = null
    private val tabs = ArrayList<CategoryBean>()
    private var adapter: Adapter? = null
    /**
     * Read once in onCreate. Later, selectPosition also updates the adapter if one exists.
     */
    var position = 0
    override fun getImplLayoutId(): Int {
        return R.layout.layout_home_category_pop_list
    }


    override fun onCreate() {
        super.onCreate()
        val listPop = findViewById<RecyclerView>(R.id.listHomeCategoryPop)
        listPop.layoutManager = GridLayoutManager(context, 5)
        // The adapter shares the tabs list, so whatever setTabs stored before onCreate becomes the
        // initial set of cells.
        adapter = Adapter(tabs)
        adapter?.selectedPosition = position
        listPop.adapter = adapter
        adapter?.addChildClickViewIds(com.aldara.aestheticism.R.id.tvHomeCategoryListItem)
        // The listener is called first and dismiss follows, so a null listener still closes the
        // popup.
        adapter?.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            onSelectListener?.onSelect(position)
            dismiss()
        }
        rootView.findViewById<ImageView>(R.id.imgHomeCategoryClose).setOnClickListener {
            dismiss()
        }

    }

    fun setTabs(list: ArrayList<CategoryBean>) {
        this.tabs.clear()
        this.tabs.addAll(list)
    }

    /**
     * Returns this for chaining with setSelectListener. Before onCreate, only the field is stored.
     */
    fun selectPosition(position: Int) : HomeCategoryPop{
        this.position = position
        adapter?.selectedPosition = position
        adapter?.notifyDataSetChanged()
        return this
    }

    fun setSelectListener(listener: CategorySelectListener) :HomeCategoryPop {
        this.onSelectListener = listener
        return this
    }

}
