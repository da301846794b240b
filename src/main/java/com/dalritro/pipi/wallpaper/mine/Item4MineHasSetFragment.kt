/*
 * Shows a horizontal list of wallpapers for one mine type, fetched through a WallPaperRepository
 * that calls back into this fragment as its MineView. The type is set first through setMineType or
 * withMineType, and loadData requests wallpapers for it. showWallPapers fills the adapter, or it
 * and showError swap in an empty layout. The fragment registers with EventBus in initData,
 * unregisters in onDestroy, and reloads on the main thread when a TypeChangeEvent carries its
 * type.
 */
package com.dalritro.pipi.wallpaper.mine

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_item_4_mine_has_set.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.MineView
import unnamed.StringCipher
import unnamed.TypeChangeEvent
import unnamed.WallPaperRepository

class Item4MineHasSetFragment : BaseFragment(), MineView {
    private var mineType = 0
    /**
     * Built on first use with this fragment as the view, so results return through showWallPapers
     * or showError.
     */
    private val minePresenter: WallPaperRepository by lazy { WallPaperRepository(this) }
    val adapter: HasSetListAdapter by lazy {
        HasSetListAdapter()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /* -----------------------业务逻辑----------------------- */

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: TypeChangeEvent) {
        // Events for other types are ignored, so instances with different types can share one bus.
        if (event.type == mineType) {
            loadData()
        }
    }

    override fun initData() {
        super.initData()
        EventBus.getDefault().register(this)
    }

    override fun showWallPapers(list: ArrayList<WallPaperBean>) {
        // An empty result only sets the empty view; the adapter's current list is left as it is.
        if (list.isNotEmpty()) {
            this@Item4MineHasSetFragment.adapter.setList(list)
        } else {
            showEmptyView()
        }
    }

    fun setMineType(mineType: Int) {
        this.mineType = mineType
    }

    /**
     * Same as setMineType but returns this, so it can be chained after construction.
     */
    fun withMineType(mineType: Int): Item4MineHasSetFragment {
        this.mineType = mineType
        return this
    }

    override fun loadData() {
        super.loadData()
        minePresenter.requestWallPapers(1, 3, mineType)
    }

    override fun initView() {
        super.initView()
        // With no context attached, rcvList gets neither layout manager nor adapter.
        context?.let {
            rcvList.layoutManager  =
                LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            rcvList.adapter = adapter
        }
    }

    override fun showError(position: Int) {
        showEmptyView()
    }

    private fun showEmptyView() {
        val inflate = LayoutInflater.from(context).inflate(R.layout.empty_mine_set_wallpaper_history, null)
        this.adapter.setEmptyView(inflate)
    }

    fun getMineType(): Int {
        return mineType
    }

    override fun initListener() {
        super.initListener()
        this.adapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(requireContext(),
                HasSetHistoryActivity::class.java)
            // The clicked position is not passed, only the type.
            intent.putExtra(StringCipher.encode(""),mineType)
            startActivity(intent)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_item_4_mine_has_set
    }
}
