/*
 * Manages a pet picker view made of a five-column grid, backed by IslandMainPetAdapter, and a "see
 * more" control that expands the view. The selected index is stored both here and in the adapter.
 * Every selection change updates both before the listener runs, and the listener gets a flag
 * saying whether a tap caused the change. updateListAndSelect replaces the list and selects the
 * pet whose widgetCode matches, or index 0 if none does. Set the listener first if that call's
 * callback must be received.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R

class IslandMainPet(
    private val activity: Activity,
    private val petView: View
) {

    private val adapter = IslandMainPetAdapter()
    private var selectedIndex = 0
    private var listener: (Int, Boolean) -> Unit = { _, _ -> }

    fun getPetView(): View {
        return petView
    }

    fun getAdapter(): IslandMainPetAdapter {
        return adapter
    }

    /**
     * 设置选中位置
     */
    fun setSelectedIndex(index: Int) {
        this.selectedIndex = index
    }

    fun getActivity(): Activity {
        return activity
    }

    /**
     * 获取当前选中的宠物
     */
    fun getCurrentPet(): IslandPetBean? {
        // Index 0 on an empty list, or a stale index after a shorter list, yields null instead of
        // throwing.
        return if (selectedIndex < adapter.data.size) {
            adapter.data[selectedIndex]
        } else {
            null
        }
    }

    /**
     * 更新列表并选中指定的 mountSource
     */
    fun updateListAndSelect(list: ArrayList<IslandPetBean>, mountSource: String) {
        // 找到要选中的索引
        var newIndex = -1
        // The first match wins. With widgetCodes [a, b, b] and mountSource b the result is 1. With
        // no match it is 0, even for an empty list.
        for (i in list.indices) {
            if (list[i].pet.widgetCode == mountSource) {
                newIndex = i
                break
            }
        }
        if (newIndex < 0) newIndex = 0

        // 更新列表
        adapter.setList(list)

        // 设置选中位置
        this.selectedIndex = newIndex
        // The adapter keeps its own copy of the position for highlighting, so both copies must be
        // set together.
        adapter.setSelectedPosition(newIndex)

        // 触发回调
        listener(newIndex, false)
    }

    /**
     * 设置回调监听
     * @param listener (位置, 是否由点击触发) -> Unit
     */
    fun setListener(listener: (Int, Boolean) -> Unit) {
        this.listener = listener
    }

    fun getSelectedIndex(): Int {
        return selectedIndex
    }

    /**
     * This runs after the adapter and listener above are initialised, so the click handler can use
     * them.
     */
    init {
        setupRecyclerView()
        bindListeners()
    }

    private fun setupRecyclerView() {
        val recyclerView = petView.findViewById<RecyclerView>(R.id.islandMainPetRecycler)
        recyclerView.layoutManager = GridLayoutManager(petView.context, 5)
        recyclerView.adapter = adapter
    }

    private fun bindListeners() {
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position]?.let { pet ->
                this.selectedIndex = position
                adapter.setSelectedPosition(position)
                listener(position, true)
            }
        }

        // This expansion is one-way: the mask and the button are hidden and nothing here shows
        // them again.
        petView.findViewById<FrameLayout>(R.id.seeMore).setOnClickListener {
            petView.findViewById<ImageView>(R.id.masks).visibility = View.GONE
            petView.findViewById<FrameLayout>(R.id.seeMore).visibility = View.GONE
            // Assigning layoutParams back requests a new layout. Changing the fields in place
            // would not.
            petView.layoutParams.apply { width = ViewGroup.LayoutParams.MATCH_PARENT; height = ViewGroup.LayoutParams.WRAP_CONTENT }.let { petView.layoutParams = it }
        }
    }

    /**
     * 重置数据和状态
     */
    fun reset() {
        // Unlike updateListAndSelect, this does not call the listener.
        selectedIndex = 0
        adapter.setList(arrayListOf())
        adapter.setSelectedPosition(0)
    }
}
