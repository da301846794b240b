/*
 * Shows a vertical list of brand-specific decorate-permission tutorials and opens a video dialog
 * for the tapped entry. The lazily built Adapter is shared across the activity's methods:
 * initViews attaches it to rcvList, setListeners wires its item clicks, and loadData fills it.
 * Each row pairs a label from StringCipher.decrypt with a CourseType, and a click passes that type
 * to CourseVideoDialog.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.CourseType
import com.dalritro.pipi.wallpaper.base.CourseVideoDialog

import kotlinx.android.synthetic.main.activity_course_4_decorate.*
import kotlinx.android.synthetic.main.item_course_4_decorate_act_list.view.*

import unnamed.DialogHelper
import unnamed.StringCipher

/**
 * 装扮相关的权限获取教程
 */
class Course4DecorateAct : BaseActivity() {


    /**
     * Being lazy, the first access in any of initViews, setListeners or loadData creates the
     * instance, and every later use gets that same one.
     */
    val adapter: Adapter by lazy {
        Adapter()
    }

    override fun initViews() {
        super.initViews()
        rcvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rcvList.adapter = adapter
    }

    override fun setListeners() {
        super.setListeners()

        imgBack.setOnClickListener {
            finish()
        }

        // The position indexes adapter.data, the list loadData set, so a tap on the third row
        // opens the dialog for the HW entry.
        adapter.setOnItemClickListener { _, _, position ->
            try {
                showVideoDialog(adapter.data[position])
            } catch (e: Exception) {
            }
        }
    }

    private fun showVideoDialog(item: CourseItem) {
        DialogHelper.DialogBuilder(this)
                .setDialog(CourseVideoDialog(this, item.type))
                .show()
    }

    override fun loadData() {
        super.loadData()

        // Insertion order is display order: OPPO at position 0 through XM at position 4, and
        // setNewData replaces whatever the adapter held before.
        val list = ArrayList<CourseItem>()
        list.add(CourseItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_OPPO))
        list.add(CourseItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_VIVO))
        list.add(CourseItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_HW))
        list.add(CourseItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_HONOR))
        list.add(CourseItem(StringCipher.decrypt(""), CourseType.PERMISSION_FOR_DECORATE_XM))
        adapter.setNewData(list)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_course_4_decorate
    }

    class Adapter : BaseQuickAdapter<CourseItem, BaseViewHolder>(R.layout.item_course_4_decorate_act_list) {
        /**
         * Only the label is bound to the row; the CourseType stays unseen and is read on click.
         */
        override fun convert(helper: BaseViewHolder, item: CourseItem) {
            helper.itemView.tvInfo.text = item.info
        }

    }

    data class CourseItem(var info: String, var type: CourseType)
}
