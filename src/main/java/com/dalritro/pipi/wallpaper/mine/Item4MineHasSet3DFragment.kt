/*
 * Shows a horizontal strip of gravity wallpapers fetched from WallPaperRepository, with this
 * fragment receiving the results through GravityListView. loadData always asks for page 1 with a
 * size of 3. Each GravitySetEvent posted between onCreate and onDestroy triggers that same request
 * again. A non-empty result replaces the adapter's list; an empty result or an error sets an
 * empty-history layout instead. Tapping an item opens HasSetHistoryActivity.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.GravityListView
import unnamed.GravitySetEvent
import unnamed.StringCipher
import unnamed.WallPaperRepository

class Item4MineHasSet3DFragment : BaseFragment(), GravityListView {
    private val presenter by lazy { WallPaperRepository(this) }
    private val adapter by lazy { HasSet3DListAdapter() }
    var type = 0
    fun withType(type: Int): Item4MineHasSet3DFragment {
        this.type = type
        return this
    }

    override fun onCreate() {
        super.onCreate()
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: GravitySetEvent) {
        // Runs on the main thread and refetches the strip each time the event is posted.
        loadData()
    }

    override fun initView() {
        super.initView()
        // Both steps are skipped when the fragment has no context, and the list then has no layout
        // manager or adapter.
        context?.apply {
            requireView().findViewById<RecyclerView>(R.id.rcvList).setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))
            requireView().findViewById<RecyclerView>(R.id.rcvList).setAdapter(adapter)
        }
    }

    override fun getLayoutId() = R.layout.fragment_item_4_mine_has_set

    override fun loadData() {
        super.loadData()
        presenter.requestGravityWallPapers(1, 3)
    }

    override fun showGravityWallPapers(list: ArrayList<GravityBean>) {
        // An empty result does not call setList, so items from an earlier call stay in the
        // adapter.
        if (list.size != 0) {
            adapter.setList(list)
        } else {
            showEmptyView()
        }
    }

    private fun showEmptyView() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.empty_mine_set_wallpaper_history, null)
        adapter.setEmptyView(view)
    }

    override fun showError(code: Int) {
        showEmptyView()
    }

    override fun initListener() {
        super.initListener()
        // The position and the tapped item are ignored: every tap opens the same history screen
        // with the extra value 3.
        adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(), HasSetHistoryActivity::class.java)
            intent.putExtra(StringCipher.decrypt(""), 3)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
