/*
 * Shows a two-column grid of recommended items for a selected item and reports taps back to the
 * host. The host sets the scene, source tag, listener and selected bean. loadData then requests a
 * list keyed by the bean's execId, the source tag and a type string chosen from the scene. The
 * repository callback fills the adapter and hides the loading view, while taps pass the item and
 * tag to the listener.
 */
package com.dalritro.pipi.wallpaper.detail.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.detail.adapter.SetSuccessRecommendListAdapter
import kotlinx.android.synthetic.main.fragment_set_success_recommend_item.*
import unnamed.OnRecommendClickListener
import unnamed.RecommendRepository
import unnamed.StringCipher

class SetSuccessRecommendItemFragment : BaseFragment() {
    // 数据仓库
    private val recommendLoader = RecommendRepository()

    // 回调监听
    private var listener: OnRecommendClickListener? = null

    // 来源标识
    private var sourceTag = ""

    // 场景（决定请求的推荐类型）
    private var scene: SetSuccessScene = SetSuccessScene.DYNAMIC_WALLPAPER

    // 当前选中数据
    private var selectedBean: BaseBean? = null

    // 推荐列表适配器
    private val recommendAdapter by lazy {
        // The tag is read once, when the adapter is first touched in initRecyclerView or
        // initListeners, so setSourceTag must come before that; a later call changes only the tag
        // sent with requests and clicks.
        SetSuccessRecommendListAdapter(getSourceTag())
    }

    fun getSourceTag() = sourceTag

    fun setScene(scene: SetSuccessScene) {
        this.scene = scene
    }

    // 获取当前场景
    fun getScene() = scene

    fun setListener(listener: OnRecommendClickListener?) {
        this.listener = listener
    }

    fun getListener() = listener

    fun setSourceTag(tag: String) {
        sourceTag = tag
    }

    // 设置选中数据
    fun setSelectedBean(bean: BaseBean?) {
        selectedBean = bean
    }

    // 获取选中数据
    fun getSelectedBean() = selectedBean

    override fun getLayoutId() = R.layout.fragment_set_success_recommend_item

    /**
     * Does nothing when no bean is selected; each listed scene maps to its own type string, and
     * any other scene sends an empty type.
     */
    override fun loadData() {
        super.loadData()
        // 空安全判断
        val data = selectedBean ?: return

        // 映射场景类型
        val type = when (getScene()) {
            SetSuccessScene.DYNAMIC_WALLPAPER -> StringCipher.decrypt("")
            SetSuccessScene.TEXT_LOCK -> StringCipher.decrypt("")
            SetSuccessScene.DECORATE_WALLPAPER -> StringCipher.decrypt("")
            SetSuccessScene.DESKTOP_THEME -> StringCipher.decrypt("")
            else -> ""
        }
        // 请求推荐列表
        recommendLoader.loadRecommendList(data.execId, getSourceTag(), type) { list ->
            if (list != null && view != null){
                // Runs only for a non-null list while the fragment still has a view, since
                // showRecommendList touches loading and rcvList; a null list leaves the loading
                // view showing.
                showRecommendList(list)
            }
        }
    }

    // 展示推荐列表
    private fun showRecommendList(list: MutableList<BaseBean>) {
        loading.visibility = View.GONE
        recommendAdapter.setList(list)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        rcvList.layoutManager = GridLayoutManager(requireActivity(), 2)
        rcvList.adapter = recommendAdapter
    }

    override fun initListeners() {
        super.initListeners()

        recommendAdapter.setOnItemClickListener { adapter, view, position ->
            // 获取当前点击的数据
            val item = recommendAdapter.data[position]
            // Uses the tag current at tap time, which may differ from the adapter's; with no
            // listener set the tap is ignored.
            listener?.onItemClick(item, getSourceTag())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
