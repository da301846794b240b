/*
 * A RelativeLayout that shows a fixed list of six IssuesEnum entries and passes the user's choice
 * to a registered ErrorListener. Setup waits until post runs. It then inflates the layout,
 * connects the RecyclerView to the inner adapter, attaches the click handlers and loads the list.
 * A row tap calls onIssueSelected and the close view calls onClose. Both are ignored if no
 * listener was set.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R

import kotlinx.android.synthetic.main.item_text_lock_secret_protection_issues_pop_list.view.*
import kotlinx.android.synthetic.main.layout_text_lock_secret_protection_issues_pop_list.view.*

class IssuesPopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    init {
        // Deferring with post matters because the adapter property is initialized after this init
        // block, so running setup right away would reach it while it is still null.
        post {
            initView()
            initListeners()
            initData()
        }
    }

    interface ErrorListener {
        fun onIssueSelected(issue: IssuesEnum)
        fun onClose()
    }

    private var listener: ErrorListener? = null

    fun setListener(listener: ErrorListener) {
        this.listener = listener
    }

    private fun initView() {
        // Inflation has to happen first, because the synthetic popRecyclerView and close
        // references look up the children this call adds.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_secret_protection_issues_pop_list, this)
        popRecyclerView.layoutManager = LinearLayoutManager(
            context, LinearLayoutManager.VERTICAL, false
        )
        popRecyclerView.adapter = adapter
    }

    private fun initListeners() {
        // The clicked position indexes adapter.data, which holds the list set in initData.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as IssuesEnum
            listener?.onIssueSelected(item)
        }
        close.setOnClickListener {
            listener?.onClose()
        }
    }

    private fun initData() {
        val listData = ArrayList<IssuesEnum>()
        listData.add(IssuesEnum.issues_1)
        listData.add(IssuesEnum.issues_2)
        listData.add(IssuesEnum.issues_3)
        listData.add(IssuesEnum.issues_4)
        listData.add(IssuesEnum.issues_5)
        listData.add(IssuesEnum.issues_6)
        adapter.setList(listData)
    }

    private val adapter: IssuesSelectAdapter = IssuesSelectAdapter()

    inner class IssuesSelectAdapter : BaseQuickAdapter<IssuesEnum, BaseViewHolder>(
        R.layout.item_text_lock_secret_protection_issues_pop_list
    ) {
        override fun convert(holder: BaseViewHolder, item: IssuesEnum) {
            holder.itemView.textDetail.text = item.key
        }
    }
}
